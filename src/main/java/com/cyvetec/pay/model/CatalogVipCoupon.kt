/*
 * Carries a catalog's VIP coupon fields, filled by Gson through the named keys. Most setters are
 * private, so only refreshRemainTime can be changed after parsing. Value equality, hashing and the
 * debug string all cover the same six fields.
 */
package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName

class CatalogVipCoupon {
    @SerializedName(value = "is_valid_user")
    var validUser: Boolean = false
        private set

    /**
     * Private with no getter, so callers can only ask whether it is positive through hasHoldCount.
     */
    @SerializedName(value = "hold_count")
    private var holdCount: Int = 0

    @SerializedName(value = "enjoy_text")
    var enjoyText: String? = null
        private set

    @SerializedName(value = "wait_text")
    var waitText: String? = null
        private set

    /**
     * Its setter is public, unlike those of the other fields.
     */
    @SerializedName(value = "refresh_remain_time")
    var refreshRemainTime: Long = 0

    @SerializedName(value = "vip_info")
    var vipInfo: CouponHelpInfo? = null
        private set

    fun hasHoldCount(): Boolean {
        return holdCount > 0
    }

    /**
     * Compares all six fields, including the private holdCount, so two coupons that differ only in
     * that count are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CatalogVipCoupon) return false

        if (validUser != other.validUser) return false
        if (holdCount != other.holdCount) return false
        if (enjoyText != other.enjoyText) return false
        if (waitText != other.waitText) return false
        if (refreshRemainTime != other.refreshRemainTime) return false
        if (vipInfo != other.vipInfo) return false

        return true
    }

    /**
     * Uses the same six fields as equals, so equal objects always hash alike; the Long is folded
     * with its own hashCode.
     */
    override fun hashCode(): Int {
        var result = if (validUser) 1 else 0
        result = 31 * result + holdCount
        result = 31 * result + (enjoyText?.hashCode() ?: 0)
        result = 31 * result + (waitText?.hashCode() ?: 0)
        result = 31 * result + refreshRemainTime.hashCode()
        result = 31 * result + (vipInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The labels here differ from the property names, e.g. isValid for validUser.
        return "CatalogVipCoupon(isValid=$validUser, count=$holdCount, enjoyText=$enjoyText, " +
                "waitText=$waitText, remainTime=$refreshRemainTime, couponHelpInfo=$vipInfo)"
    }

}
