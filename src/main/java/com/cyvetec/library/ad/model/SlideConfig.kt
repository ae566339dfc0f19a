/*
 * Holds the slide interaction settings, an int vector and two texts, mapped from JSON by Gson, and
 * passes them through a Parcel in a fixed order.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * POINT: 滑动的交互配置
 */
data class SlideConfig(
    @SerializedName("vector")
    private var vector: Int,
    @SerializedName("slide_text")
    private var slideText: String?,
    @SerializedName("jump_text")
    private var jumpText: String?
) : Parcelable {

    /**
     * The read order int, slide text, then jump text must match the write order in writeToParcel.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readString()) {}

    /**
     * Writes the fields in the order the Parcel constructor reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vector)
        parcel.writeString(slideText)
        parcel.writeString(jumpText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SlideConfig> {
        override fun createFromParcel(parcel: Parcel): SlideConfig {
            return SlideConfig(parcel)
        }

        override fun newArray(size: Int): Array<SlideConfig?> {
            return arrayOfNulls(size)
        }
    }
}
