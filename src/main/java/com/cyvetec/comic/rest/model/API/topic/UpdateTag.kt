/*
 * Carries an update-reminder tag's text and three color strings, filled from JSON by Gson and
 * passed between Android components as a Parcelable.
 */
package com.cyvetec.comic.rest.model.API.topic

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 更新提醒标签类
 */
data class UpdateTag(
    @SerializedName("text")
    var text: String?,

    @SerializedName("font_color")
    var fontColor: String?,

    @SerializedName("border_color")
    var borderColor: String?,

    @SerializedName("background_color")
    var backgroundColor: String?
) : Parcelable {
    /**
     * Reads the four strings in the same order writeToParcel writes them; changing one order
     * without the other shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(fontColor)
        parcel.writeString(borderColor)
        parcel.writeString(backgroundColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the CREATOR field and rebuilds each instance through the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<UpdateTag> {
        override fun createFromParcel(parcel: Parcel): UpdateTag {
            return UpdateTag(parcel)
        }

        override fun newArray(size: Int): Array<UpdateTag?> {
            return arrayOfNulls(size)
        }
    }
}
