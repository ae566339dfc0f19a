/*
 * Wraps the coupon activity from a member-coupon response and decides from it whether a coupon can
 * still be offered. Equality and hashing depend only on that activity.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

//"data": {
//    "coupon_activity": {
//        "id": 13547,
//        "description": "注册即享",
//        "member_year": 1,
//        "vip_coupon": [{
//            "id": 1511,
//            "agilling": true,
//            "coupon_name": "VIP次月会员优惠券",
//            "activity_id": 4948,
//            "expired_at": 1590327110,
//            "coupon_amount": 15317,
//            "coupon_require": 63085
//        }],
//        "expired_at": 1588512000
//        "assign_status": 1,
//    }
//}
class VipActivityCouponResponse {
    @SerializedName("coupon_activity")
    var couponActivity: CouponActivityInfo? = null

    /*优惠券可用状态：有优惠券且领取状态为0*/
    fun isCouponUsable(): Boolean {
        // Returns false when couponActivity is null or its vipCoupon list is null or empty,
        // because the first clause fails. Otherwise it returns true only when assignStatus is
        // exactly 0, so one coupon with status 1 gives false.
        return !couponActivity?.vipCoupon.isNullOrEmpty() && couponActivity?.assignStatus == 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VipActivityCouponResponse) return false

        if (couponActivity != other.couponActivity) return false

        return true
    }

    override fun hashCode(): Int {
        return couponActivity?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "VipActivityCouponResponse(couponActivity=$couponActivity)"
    }


}
