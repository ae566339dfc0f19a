/*
 * Models a coupon activity that Gson fills into mutable, nullable properties, with no constructor
 * arguments. Equality compares the coupon list item by item in order, along with the activity name
 * and the status.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

class CouponActivityInfo {

    /**
     * 可领取优惠券列表
     */
    @SerializedName("vip_coupon")
    var vipCoupon: MutableList<VipCouponActivity>? = null

    /**
     * 活动名称
     */
    @SerializedName("activity_name")
    var activityName: String? = null

    /**
     * 该优惠券活动发次次数
     * 0:没发放过, 1:至少发放过一次。
     */
    @SerializedName("assign_status")
    var assignStatus: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CouponActivityInfo) return false

        // A null list and an empty list are not equal.
        if (vipCoupon != other.vipCoupon) return false
        if (activityName != other.activityName) return false
        if (assignStatus != other.assignStatus) return false

        return true
    }

    /**
     * A null assignStatus and a status of 0 both hash to 0, yet they compare unequal.
     */
    override fun hashCode(): Int {
        var result = vipCoupon?.hashCode() ?: 0
        result = 31 * result + (activityName?.hashCode() ?: 0)
        result = 31 * result + (assignStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CouponActivityInfo(vipCoupon=$vipCoupon, activityName=$activityName, assignStatus=$assignStatus)"
    }

}
