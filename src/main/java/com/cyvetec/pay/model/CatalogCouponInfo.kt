/*
 * Holds a catalog's coupon state, parsed by Gson from the named JSON keys, on top of the activity
 * and wait coupons inherited from Coupon. The top coupon view needs a ticket or a valid VIP
 * coupon, while isCouponExist also accepts held coupons.
 */
package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.Coupon

data class CatalogCouponInfo(
    @SerializedName(value = "vip_coupon")
    val vipCoupon: CatalogVipCoupon? = null,
    @SerializedName(value = "hold_coupons_info")
    val holdCouponInfo: HoldCouponInfo? = null,
    @SerializedName(value = "wait_free_notice")
    val waitFreeNotice: Int = 0
) : Coupon() {
    var topicId: Long = 0

    var triggerPage: String? = null
    var fromType: Int = 0

    fun isExistWaitCouponNew(): Boolean {
        // False when waitCoupon is null, because a null-safe null chance title counts as empty.
        return waitCoupon?.chanceTitle.isNullOrEmpty().not()
    }

    fun isCouponExist(): Boolean {
        return isTicketExist() || isVipCouponExist() || holdCouponInfo?.hasHoldCoupons() == true
    }

    fun isTopCouponViewExist(): Boolean {
        return isTicketExist() || isVipCouponExist()
    }

    /**
     * A positive wait count or any wait detail forces true even when the activity count is 0; e.g.
     * activity 0, wait 0 with a detail gives true.
     */
    fun isTicketExist(): Boolean {
        var result = false
        activityCoupon?.let {
            result = it.count > 0
        }
        waitCoupon?.let {
            if (it.count > 0 || it.waitCouponDetail != null) {
                result = true
            }
        }
        return result
    }

    fun isVipCouponExist(): Boolean {
        return vipCoupon?.validUser == true
    }

    /**
     * Unlike isTicketExist, this ignores waitCouponDetail and only sums the two counts; e.g. 0 + 0
     * with a detail gives false.
     */
    fun hasCouponCount(): Boolean {
        var count = 0
        activityCoupon?.let {
            count += it.count
        }
        waitCoupon?.let {
            count += it.count
        }
        return count > 0
    }
}
