/*
 * Models coupon data from JSON: a count, VIP coupon details, a pop-up type and an icon. Equality,
 * hashing and toString are written out by hand over those four fields, so coupons with matching
 * contents compare equal.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

class Coupon {
    @SerializedName("coupon_count")
    val couponCount: Int = 0
    @SerializedName("vip_coupon")
    val layerCouponData: PayLayerCouponInfo? = null
    @SerializedName("coupon_pop_up_type")
    val couponPopUpType: Int = 0
    @SerializedName("coupon_icon")
    val couponIcon: Icon? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Coupon) return false

        // The comparison covers the same four fields that hashCode folds, so equal coupons always
        // hash alike.
        if (couponCount != other.couponCount) return false
        if (layerCouponData != other.layerCouponData) return false
        if (couponPopUpType != other.couponPopUpType) return false
        if (couponIcon != other.couponIcon) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash folds the fields in declaration order with 31 as the multiplier, and a null
        // object counts as 0. For example, count 2, null coupon data, type 1 and a null icon give
        // ((2*31+0)*31+1)*31+0 = 59613.
        var result = couponCount
        result = 31 * result + (layerCouponData?.hashCode() ?: 0)
        result = 31 * result + couponPopUpType
        result = 31 * result + (couponIcon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Coupon(couponCount=$couponCount, layerCouponData=$layerCouponData, couponPopUpType=$couponPopUpType, couponIcon=$couponIcon)"
    }

    companion object {
    }
}
