/*
 * Holds a single nullable media string and passes it through a Parcel as one string.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

data class TargetPlatformConfig(
    val media: String?
) : Parcelable {

    /**
     * Private, so a Parcel can only be turned into an instance through CREATOR.createFromParcel.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(media)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TargetPlatformConfig> {
        override fun createFromParcel(parcel: Parcel): TargetPlatformConfig {
            return TargetPlatformConfig(parcel)
        }

        override fun newArray(size: Int): Array<TargetPlatformConfig?> {
            return arrayOfNulls(size)
        }
    }
}
