/*
 * Parcelable, Gson-mapped image entry with three nullable strings: role, image and color.
 * writeToParcel and the nested Creator move the fields through a Parcel. The CREATOR companion
 * field exposes that Creator to Android's Parcel unmarshalling.
 */
package com.cyvetec.community.bean.local.comicvideo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

/**
 * 主角、情侣头像
 */
data class ComicVideoRelationImage(
    @SerializedName("role") var role: String? = null,
    @SerializedName("image") var image: String? = null,
    @SerializedName("color") var color: String? = null
) : Parcelable, IKeepWholeClass {

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order role, image, color must match the read order in createFromParcel, or the
     * fields come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(role)
        parcel.writeString(image)
        parcel.writeString(color)
    }

    class Creator : Parcelable.Creator<ComicVideoRelationImage> {
        override fun createFromParcel(parcel: Parcel): ComicVideoRelationImage {
            // Arguments are evaluated left to right, so the three reads follow the order used by
            // writeToParcel.
            return ComicVideoRelationImage(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ComicVideoRelationImage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComicVideoRelationImage> = Creator()
    }

    override fun toString(): String {
        return "ComicVideoRelationImage(role=$role, image=$image, color=$color)"
    }


}
