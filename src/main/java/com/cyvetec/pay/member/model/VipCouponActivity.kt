/*
 * Maps three fields of a VIP coupon activity from JSON: amount, description and name. Other keys
 * in the payload have no property here, so Gson skips them. Equality, hashing and toString use
 * just these three fields.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

/* vip优惠券活动，
“activity_id”: 13547,
“description”: “注册即享”,
“member_year”: 1,
“vip_coupon”: [{
“id”: 1511,
“agilling”: true,
“coupon_name”: “VIP次月会员优惠券”,
“expired_at”: 1590327110,
“coupon_amount”: 15317,
“coupon_require”: 63085
}],
“expired_at”: 1588512000*/
class VipCouponActivity {
    /*优惠券金额，单价为分*/
    @SerializedName("coupon_amount")
    var couponAmount: Int? = null

    /*描述，“注册即享”*/
    @SerializedName("description")
    var description: String? = null

    /*优惠券名字*/
    @SerializedName("coupon_name")
    var couponName: String? = null

    /**
     * Two activities are equal when amount, description and name all match, with null matching
     * only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VipCouponActivity) return false

        if (couponAmount != other.couponAmount) return false
        if (description != other.description) return false
        if (couponName != other.couponName) return false

        return true
    }

    /**
     * Uses the same fields as equals, multiplying by 31 at each step and counting null as 0, so
     * equal activities always share a hash.
     */
    override fun hashCode(): Int {
        var result = couponAmount?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (couponName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VipCouponActivity(couponAmount=$couponAmount, description=$description, couponName=$couponName)"
    }


}
