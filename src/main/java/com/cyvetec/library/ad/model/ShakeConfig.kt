/*
 * Holds the text of a shake interaction, mapped from JSON by Gson, and passes it through a Parcel
 * as a single nullable string.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * POINT: 摇一摇的配置信息
 */
data class ShakeConfig(
    @SerializedName("text")
    private var text: String?
) : Parcelable {

    /**
     * Reads back the one string written by writeToParcel. A null text round-trips as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShakeConfig> {
        override fun createFromParcel(parcel: Parcel): ShakeConfig {
            return ShakeConfig(parcel)
        }

        override fun newArray(size: Int): Array<ShakeConfig?> {
            return arrayOfNulls(size)
        }
    }
}
