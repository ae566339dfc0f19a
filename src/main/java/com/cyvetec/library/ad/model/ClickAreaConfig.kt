/*
 * Holds click-area settings that Gson fills from JSON keys such as "context" and "range", and
 * carries them between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must use the same field order: string, boolean as int, int, boolean as
 * int.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 点击区域配置
 */
data class ClickAreaConfig(
    // 可点击区域文案
    @SerializedName("context")
    val areaText: String?,
    // 点击是否仅限于文案区域
    @SerializedName("click_limit_to_context")
    val contextClickLimited: Boolean,
    // 区域范围
    @SerializedName("range")
    val range: Int,
    // 呼吸状态关闭
    @SerializedName("forbid_breathe")
    val forbidBreathe: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areaText)
        // Booleans go into the parcel as 1 or 0, and the reader turns any non-zero int back into
        // true.
        parcel.writeInt(if (contextClickLimited) 1 else 0)
        parcel.writeInt(range)
        parcel.writeInt(if (forbidBreathe) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ClickAreaConfig> {
        override fun createFromParcel(parcel: Parcel): ClickAreaConfig {
            // Arguments are read in the same order writeToParcel wrote them. Reordering either
            // side would silently swap values between range and the two flags.
            return ClickAreaConfig(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ClickAreaConfig?> {
            return arrayOfNulls(size)
        }
    }
}
