/*
 * Carries two color strings for reward ranking users, with hex defaults, and is made Parcelable by
 * hand: writeToParcel writes the title color then the background color, and Creator reads them
 * back in that order.
 */
package com.cyvetec.comic.rest.model.API

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 用户头像颜色配置
 */
data class RewardUserExtra(
    //排行榜No.1头衔的字体颜色。
    @SerializedName("reward_title_color")
    val rewardTitleColor: String = "#FF784800",
    //排行榜用户的头像背景色。
    @SerializedName("reward_bg_color")
    val rewardBgColor: String = "#80FDE23D"
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rewardTitleColor)
        parcel.writeString(rewardBgColor)
    }

    class Creator : Parcelable.Creator<RewardUserExtra> {
        override fun createFromParcel(source: Parcel): RewardUserExtra {
            // Read order must match writeToParcel; a null string in the parcel throws here.
            return RewardUserExtra(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<RewardUserExtra?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardUserExtra> = Creator()
    }

}
