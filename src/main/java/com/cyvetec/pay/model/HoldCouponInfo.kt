/*
 * Holds the coupons a user owns, parsed by Gson from the named keys. The count and the waiting
 * coupon are private, so callers only see them through hasHoldCoupons, getHoldCountDisplay,
 * equals, hashCode and toString. All five fields take part in equality and hashing.
 */
package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName

/**
 * 用户持有漫券
 */
class HoldCouponInfo {
    /**
     * 标题
     */
    @SerializedName(value = "title")
    var title: String? = null
        private set

    /**
     * 描述
     */
    @SerializedName(value = "desc")
    var desc: String? = null
        private set

    /**
     * 用户持有的代金券的数量
     */
    @SerializedName(value = "hold_count")
    private var holdCount: Int = 0

    /**
     * 持有的代金券
     */
    @SerializedName(value = "hold_coupons")
    var holdCoupons: ArrayList<Any>? = null
        private set

    /**
     * 期待免券信息
     */
    @SerializedName(value = "waiting_coupon")
    private var waitingCoupon: WaittingCouponInfo? = null

    /**
     * Both checks must pass; e.g. holdCount 3 with a null or empty list gives false, as does a
     * filled list with holdCount 0.
     */
    fun hasHoldCoupons(): Boolean {
        return holdCount > 0 && !holdCoupons.isNullOrEmpty()
    }

    /**
     * 持有代金券数量显示文案
     * 当数量达到100的时候，显示99+
     */
    fun getHoldCountDisplay(): String {
        // E.g. 99 shows "99" and 100 shows "99+"; a negative count is printed as is.
        return if (holdCount < 100) holdCount.toString() else "99+"
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true

            other !is HoldCouponInfo -> false

            title != other.title -> false
            desc != other.desc -> false
            holdCount != other.holdCount -> false
            // The lists are compared element by element in order, using each element's own equals.
            holdCoupons != other.holdCoupons -> false
            waitingCoupon != other.waitingCoupon -> false

            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + holdCount
        result = 31 * result + (holdCoupons?.hashCode() ?: 0)
        result = 31 * result + (waitingCoupon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HoldCouponInfo(title=$title, desc=$desc, " +
                "count=$holdCount, holdCoupon=$holdCoupons, waittingCoupon=$waitingCoupon)"
    }


}
