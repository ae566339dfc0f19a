/*
 * Describes a media query by type plus optional size and duration bounds, with -1 as the default
 * for each bound, and carries it across Android parcels. equals and hashCode draw on the same five
 * fields, so equal requests hash alike. writeToParcel and CREATOR must keep the same field order:
 * type name, the two sizes as longs, then the two durations as ints.
 */
package com.minotia.builder.base

import android.os.Parcel
import android.os.Parcelable

import com.cyvetec.library.base.utils.ObjectUtils

open class BaseRequest(/*-----按媒体类型分类-----*/
                                         var mediaType: MediaType = MediaType.IMAGE,
                                         val minSize: Long = -1, val maxSize: Long = -1,
                                         val minDuration: Int = -1, val maxDuration: Int = -1) : Parcelable {


    /**
     * 支持媒体类型
     */
    enum class MediaType {
        IMAGE,
        VIDEO,
        AUDIO,
        MUSIC,
        ALL//表示全部
    }

    /**
     * 支持Mime类型
     */
    enum class MimeType {
        PNG,
        JPG,
        WEBP,
        GIF,
        MP4,
        WAV,
        ALL//表示全部
    }

    override fun hashCode(): Int {
        // Spreads the five fields into a vararg array so ObjectUtils.hashCombine receives each
        // value separately rather than one array object.
        return ObjectUtils.hashCombine(*arrayOf(this.mediaType, minSize, maxSize, minDuration, maxDuration))
    }

    override fun equals(other: Any?): Boolean {
        if (other !is BaseRequest) {
            return false
        }
        return this.mediaType == other.mediaType && this.minSize == other.minSize &&
                this.maxSize == other.maxSize && this.minDuration == other.minDuration &&
                this.maxDuration == other.maxDuration

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum goes out by name and comes back through valueOf, so a name that is not a
        // current constant throws IllegalArgumentException on read.
        dest.writeString(mediaType.name)
        dest.writeLong(minSize)
        dest.writeLong(maxSize)
        dest.writeInt(minDuration)
        dest.writeInt(maxDuration)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseRequest> = object : Parcelable.Creator<BaseRequest> {
            override fun createFromParcel(source: Parcel): BaseRequest {
                // Kotlin evaluates arguments left to right, so these reads follow the write order
                // in writeToParcel.
                return BaseRequest(MediaType.valueOf(source.readString()),
                        source.readLong(), source.readLong(), source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<BaseRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
