/*
 * Holds an ad's VIP referral flag and delivery-mode code, with two derived getters over them.
 * isUnvipDeliverMode is true only when the mode equals the type of
 * VipDeliverModeType.VIP_DELIVER_MODE_UNVIP. The parcel form is the flag as 1/0 followed by the
 * mode int.
 */
package com.cyvetec.library.ad.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * <pre>
 * 描述 ：商业化信息流广告VIP配置
 * </pre>
 */
data class AdVipConfig(
    /**
     * 是否支持会员卡推荐，true代表支持
     */
    @SerializedName(value = "vip_referral")
    val vipReferral: Boolean,

    /**
     * 会员广告投放模式
     */
    @SerializedName(value = "vip_deliver_mode")
    val vipDeliverMode: Int
) : Parcelable {

    /**
     * 当前广告是否支持会员卡引导
     */
    val isVipReferral: Boolean
        get() = vipReferral

    /**
     * 当前广告是否可向非会员用户投放
     */
    val isUnvipDeliverMode: Boolean
        get() = vipDeliverMode == VipDeliverModeType.VIP_DELIVER_MODE_UNVIP.type

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (vipReferral) 1 else 0)
        dest.writeInt(vipDeliverMode)
    }

    companion object CREATOR : Parcelable.Creator<AdVipConfig> {
        /**
         * These are positional reads. The first int becomes vipReferral, with any non-zero value
         * read as true, and the second becomes vipDeliverMode, matching writeToParcel.
         */
        override fun createFromParcel(source: Parcel): AdVipConfig =
            AdVipConfig(source.readInt() != 0, source.readInt())

        override fun newArray(size: Int): Array<AdVipConfig?> = arrayOfNulls(size)
    }
}
