/*
 * Holds pre-overview settings: whether it shows, how many seconds its countdown runs, and its
 * title. Gson loads it from JSON, and it travels between components as a Parcelable whose write
 * and read sides share an int, int, string field order.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 前置概览
 */
data class OverViewConfig(
    // 前置概览是否展示
    @SerializedName("display")
    val canShow: Boolean,
    // 前置概览展示秒数
    @SerializedName("display_seconds")
    val countDownSeconds: Int,
    // 前置概览标题
    @SerializedName("overview_title")
    val title: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (canShow) 1 else 0)
        parcel.writeInt(countDownSeconds)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<OverViewConfig> {
        override fun createFromParcel(parcel: Parcel): OverViewConfig {
            // Reads canShow, countDownSeconds and title in the order writeToParcel wrote them. Any
            // non-zero first int restores canShow as true.
            return OverViewConfig(parcel.readInt() != 0, parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<OverViewConfig?> {
            return arrayOfNulls(size)
        }
    }
}
