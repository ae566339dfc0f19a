/*
 * Wraps one icon image string, read by Gson from icon_image, so that it can be carried in a
 * Parcel.
 */
package com.cyvetec.comic.rest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImageInfo(
    @SerializedName("icon_image") var topIconImage: String? = null
) : Parcelable {
    /**
     * createFromParcel reads back the single string that writeToParcel writes.
     */
    class Creator() : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel): ImageInfo {
            return ImageInfo(parcel.readString())
        }

        override fun newArray(size: Int): Array<ImageInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(topIconImage)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
