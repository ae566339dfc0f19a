/*
 * Extends the base media query with four flags that choose which image formats to include, all
 * true by default, and pins the media type to IMAGE in its initializer. Equality requires the base
 * fields and all four flags to match, and the hash folds the flags into the base hash.
 */
package com.minotia.builder.pic

import android.os.Parcel
import android.os.Parcelable

import com.cyvetec.library.base.utils.ObjectUtils
import com.minotia.builder.base.BaseRequest

class ImageQueryRequest(
        val isIncludeJpg: Boolean = true,
        val isIncludePng: Boolean = true,
        val isIncludeGif: Boolean = true,
        val isIncludeWebp: Boolean = true
) : BaseRequest(), Parcelable {

    init {
        mediaType = MediaType.IMAGE
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // The flags are combined in jpg, png, webp, gif order, unlike the constructor; equal
        // objects still hash alike because equals compares each flag on its own.
        result = 31 * result + ObjectUtils.hashCombine(*arrayOf(isIncludeJpg, isIncludePng, isIncludeWebp, isIncludeGif))
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (!super.equals(other)) {
            return false
        }
        if (other !is ImageQueryRequest) {
            return false
        }
        return this.isIncludeJpg == other.isIncludeJpg && this.isIncludePng == other.isIncludePng && this.isIncludeWebp == other.isIncludeWebp && this.isIncludeGif == other.isIncludeGif
    }

    // 只写入本类字段，mediaType 由 init 固定
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each boolean goes out as an int, 1 for true and 0 for false, in constructor order jpg,
        // png, gif, webp, and CREATOR reads them back by position.
        dest.writeInt(if (isIncludeJpg) 1 else 0)
        dest.writeInt(if (isIncludePng) 1 else 0)
        dest.writeInt(if (isIncludeGif) 1 else 0)
        dest.writeInt(if (isIncludeWebp) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageQueryRequest> = object : Parcelable.Creator<ImageQueryRequest> {
            override fun createFromParcel(source: Parcel): ImageQueryRequest? {
                return ImageQueryRequest(source.readInt() != 0, source.readInt() != 0, source.readInt() != 0, source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ImageQueryRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
