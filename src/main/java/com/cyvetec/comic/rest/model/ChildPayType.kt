/*
 * Holds one payment option's title, type code, free flag, and button text and icon, filled by Gson
 * and passed between components as a Parcel. writeToParcel and Creator.createFromParcel must keep
 * the same field order. CREATOR exposes the Creator as the static field Parcelable needs.
 */
package com.cyvetec.comic.rest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChildPayType(
    @SerializedName("title") var title: String? = null,
    @SerializedName("pay_type") var payType: Int = 0,
    @SerializedName("free") var isFree: Boolean = false,
    @SerializedName("button_text") var buttonText: String? = null,
    @SerializedName("button_icon") var buttonIcon: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(payType)
        // The flag is stored as an Int, with true written as 1 and false as 0. On reading, any
        // nonzero value counts as true.
        parcel.writeInt(if (isFree) 1 else 0)
        parcel.writeString(buttonText)
        parcel.writeString(buttonIcon)
    }

    class Creator() : Parcelable.Creator<ChildPayType> {
        override fun createFromParcel(parcel: Parcel): ChildPayType {
            return ChildPayType(
                title = parcel.readString(),
                payType = parcel.readInt(),
                isFree = parcel.readInt() != 0,
                buttonText = parcel.readString(),
                buttonIcon = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChildPayType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR = Creator()
    }
}
