/*
 * Gson-mapped coupon description made mostly of display strings, plus a numeric amount and a user
 * coupon id. It is a plain class whose hand-written equals, hashCode and toString cover all seven
 * fields.
 */
package com.cyvetec.pay.comic.layer.coupon.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so Gson can build it without arguments and
 * missing keys stay null. couponValueTip is private, so nothing outside this class can read it.
 */
class VipCoupon(
    @SerializedName("coupon_name")
    val couponName: String? = null,
    @SerializedName("coupon_time_tip")
    val couponTimeTip: String? = null,
    @SerializedName("coupon_amount")
    val couponAmount: Int? = null,
    @SerializedName("coupon_value_tip")
    private val couponValueTip: String? = null,
    @SerializedName("price_limit_tip")
    val priceLimitTip: String? = null,
    @SerializedName("user_coupon_id")
    val userCouponId: String? = null,
    @SerializedName("tips")
    val tips: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is VipCoupon) return false

        return couponName == other.couponName
            && couponTimeTip == other.couponTimeTip
            && couponAmount == other.couponAmount
            && couponValueTip == other.couponValueTip
            && priceLimitTip == other.priceLimitTip
            && userCouponId == other.userCouponId
            && tips == other.tips
    }

    /**
     * Folds each field's hash in declaration order with multiplier 31, counting null as 0. This
     * matches the fields equals compares.
     */
    override fun hashCode(): Int {
        return (
            ((((((this.couponName?.hashCode()
                ?: 0) * 31 + (this.couponTimeTip?.hashCode()
                ?: 0)) * 31 + (this.couponAmount?.hashCode() ?: 0)) * 31 + (this.couponValueTip?.hashCode()
                ?: 0)) * 31 + (this.priceLimitTip?.hashCode()
                ?: 0)) * 31 + (this.userCouponId?.hashCode() ?: 0)) * 31 + (this.tips?.hashCode()
                ?: 0))
    }

    /**
     * Includes the private couponValueTip, so logs show every field even though callers cannot
     * read that one.
     */
    override fun toString(): String {
        return "VipCoupon(couponName=$couponName, couponTimeTip=$couponTimeTip, couponAmount=$couponAmount, couponValueTip=$couponValueTip, priceLimitTip=$priceLimitTip, userCouponId=$userCouponId, tips=$tips)"
    }
}
