/*
 * Describes a video media query bounded by start and end times, and sets the inherited mediaType
 * to VIDEO as each instance is built. Equality and hashing combine the base class result with both
 * times. The Parcel form holds just the two longs, which CREATOR reads back in the same order to
 * rebuild the request.
 */
package com.minotia.builder.video

import android.os.Parcel
import android.os.Parcelable

import com.cyvetec.library.base.utils.ObjectUtils
import com.minotia.builder.base.BaseRequest

/**
 * 视频查询请求
 */

class VideoQueryRequest(
    /**
     * 视频媒体开始时间
     */
    val startTime: Long = -1L,

    /**
     * 视频媒体结束时间
     */
    val endTime: Long = -1L

) : BaseRequest(), Parcelable {

    /**
     * Runs after the base constructor, so every instance, including one rebuilt from a Parcel,
     * ends up with mediaType set to VIDEO.
     */
    init {
        mediaType = MediaType.VIDEO
    }

    override fun hashCode(): Int {
        return 31 * super.hashCode() + ObjectUtils.hashCombine(startTime, endTime)
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other) &&
                other is VideoQueryRequest &&
                startTime == other.startTime &&
                endTime == other.endTime
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoQueryRequest> =
            object : Parcelable.Creator<VideoQueryRequest> {
                override fun createFromParcel(parcel: Parcel): VideoQueryRequest {
                    val startTime = parcel.readLong()
                    val endTime = parcel.readLong()
                    return VideoQueryRequest(startTime, endTime)
                }

                override fun newArray(size: Int): Array<VideoQueryRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
