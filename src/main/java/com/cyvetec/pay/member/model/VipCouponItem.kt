/*
 * Holds a coupon that Gson parses from JSON and that is passed between Android components as a
 * Parcelable. The integer amount is divided by 100 by the formatting methods and printed after a
 * prefix the caller gives. When the amount is zero they return an empty string. The Parcel
 * constructor and writeToParcel must keep the same field order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.cyvetec.pay.member.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Locale

open class VipCouponItem(@SerializedName("id") val id: String? = null,
                    @SerializedName("title") val title: String? = null,
                    @SerializedName("amount") val amount: Int = 0,
                    @SerializedName("start_time") private val startTime: String? = null,
                    @SerializedName("end_time") private val endTime: String? = null,
                    @SerializedName("coupon_time_tip") val couponTimeTip: String? = null,
                    @SerializedName("tips") val tips: String? = null,
                    @SerializedName("price_limit_tip") val priceLimitTip: String? = null) :
    Parcelable {
    /**
     * Gives a two-decimal amount after a minus-yen prefix: amount 1250 gives -¥12.50, and 0 gives
     * an empty string.
     */
    val discountPrice: String
        get() = formatAmount("-¥")

    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping two reads would
     * put values into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        id=parcel.readString(),
        title=parcel.readString(),
        amount=parcel.readInt(),
        startTime=parcel.readString(),
        endTime=parcel.readString(),
        couponTimeTip=parcel.readString(),
        tips=parcel.readString(),
        priceLimitTip=parcel.readString()
    )

    fun formatAmount(prefix: String): String {
        if (amount == 0) {
            return ""
        }
        return prefix + String.format(
            Locale.getDefault(),
            "%.2f",
            amount / 100.0f
        )
    }

    /**
     * Drops the decimals for whole multiples of 100: with prefix ¥, 1200 gives ¥12 and 1250 gives
     * ¥12.50. The default locale decides the decimal separator.
     */
    fun formatAmountCompact(prefix: String): String {
        return if (amount == 0) {
            ""
        } else if (amount % 100 == 0) {
            prefix + String.format(
                Locale.getDefault(),
                "%.0f",
                amount / 100.0f
            )
        } else {
            prefix + String.format(
                Locale.getDefault(),
                "%.2f",
                amount.toDouble() / 100
            )
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(amount)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(couponTimeTip)
        parcel.writeString(tips)
        parcel.writeString(priceLimitTip)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VipCouponItem> {
        override fun createFromParcel(parcel: Parcel): VipCouponItem {
            return VipCouponItem(parcel)
        }

        override fun newArray(size: Int): Array<VipCouponItem?> {
            return arrayOfNulls(size)
        }
    }

}
