/*
 * Carries corner-label settings: whether the label shows, the percentage at which it starts
 * showing, and its title. Gson fills it from JSON, and it passes between components as a
 * Parcelable. writeToParcel writes an int, an int and then a string, and createFromParcel must
 * read them back in exactly that order.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 角标配置
 */
data class LabelConfig(
    // 角标是否展示
    @SerializedName("display")
    val canShow: Boolean,
    // 到达多少百分比时开始展示
    @SerializedName("foreshow_pos")
    val percentOfStartShow: Int,
    // 展示的标题
    @SerializedName("foreshow_title")
    val title: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (canShow) 1 else 0)
        parcel.writeInt(percentOfStartShow)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<LabelConfig> {
        override fun createFromParcel(parcel: Parcel): LabelConfig {
            // Reads canShow, percentOfStartShow and title in write order; any non-zero first int
            // becomes canShow true.
            return LabelConfig(parcel.readInt() != 0, parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LabelConfig?> {
            return arrayOfNulls(size)
        }
    }
}
