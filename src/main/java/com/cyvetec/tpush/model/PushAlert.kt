package com.cyvetec.tpush.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Push notification text: title and body.
 */
class PushAlert(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("body")
    val body: String? = null
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes, title then body; change both sides together.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR because Android looks the Parcelable creator up by that field name.
     */
    companion object CREATOR : Parcelable.Creator<PushAlert> {
        override fun createFromParcel(parcel: Parcel): PushAlert = PushAlert(parcel)

        override fun newArray(size: Int): Array<PushAlert?> = arrayOfNulls(size)
    }
}
