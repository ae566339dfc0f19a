/*
 * Extends the base media query with a start and end time, both defaulting to -1, and fixes the
 * media type to AUDIO in its initializer. Equality needs the base fields and both times to match,
 * and the hash folds the time pair into the base hash with a factor of 31.
 */
package com.minotia.builder.music

import android.os.Parcel
import android.os.Parcelable

import com.cyvetec.library.base.utils.ObjectUtils
import com.minotia.builder.base.BaseRequest

class AudioQueryRequest(val startTime: Long = -1, val endTime: Long = -1) : BaseRequest(), Parcelable {
    init {
        mediaType = MediaType.AUDIO
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + ObjectUtils.hashCombine(*arrayOf(startTime, endTime))
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (!super.equals(other)) {
            return false
        }
        if (other !is AudioQueryRequest) {
            return false
        }
        return startTime == other.startTime && endTime == other.endTime
    }

    // 只写入本类字段，mediaType 由 init 固定
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The inherited size and duration bounds are not written either, so an object read back
        // through CREATOR holds their -1 defaults.
        dest.writeLong(startTime)
        dest.writeLong(endTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioQueryRequest> = object : Parcelable.Creator<AudioQueryRequest> {
            override fun createFromParcel(source: Parcel): AudioQueryRequest {
                return AudioQueryRequest(source.readLong(), source.readLong())
            }

            override fun newArray(size: Int): Array<AudioQueryRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
