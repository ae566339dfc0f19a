/*
 * Describes one ad position and how many ads to request from it. It serialises to JSON as
 * ad_pos_id and ad_num and can also be passed through a Parcel.
 */
package com.cyvetec.ad.net

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepClass

data class AdPosRequestInfo(
    @SerializedName("ad_pos_id")
    var adPosId: String? = null,
    @SerializedName("ad_num")
    var adNum: Int? = 1
): Parcelable, IKeepClass {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adPosId)
        // adNum is written as a presence flag followed by the value: 3 writes 1 then 3, while null
        // writes only 0.
        parcel.writeInt(adNum?.let {
            parcel.writeInt(1)
            it
        } ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdPosRequestInfo> {
        override fun createFromParcel(parcel: Parcel): AdPosRequestInfo {
            return AdPosRequestInfo(
                parcel.readString(),
                parcel.readInt().let {
                    if (it != 0) parcel.readInt() else null
                })
        }

        override fun newArray(size: Int): Array<AdPosRequestInfo?> {
            return arrayOfNulls(size)
        }
    }
}
