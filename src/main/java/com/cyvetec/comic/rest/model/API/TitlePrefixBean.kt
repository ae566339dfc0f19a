/*
 * Carries a title prefix's text and color, filled by Gson from JSON and passed between Android
 * components as a Parcelable; both strings may be null.
 */
package com.cyvetec.comic.rest.model.API

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class TitlePrefixBean(
    @SerializedName("text")
    val text: String?,
    @SerializedName("color")
    val color: String?
): BaseModel(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TitlePrefixBean> {
        override fun createFromParcel(parcel: Parcel): TitlePrefixBean {
            // Reads text then color, matching the write order in writeToParcel; swapping either
            // side would exchange the two fields.
            return TitlePrefixBean(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<TitlePrefixBean?> {
            return arrayOfNulls(size)
        }
    }
}
