/*
 * Wraps a single integer read from the activity_discount key and decides whether that value is
 * usable.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

/**
 * [MemberCenterTimeFreeActivityInfo]时间活动卡片信息
 */
class MemberCenterTimeFreeActivityInfo(
    @field:SerializedName("activity_discount")
    val activityDiscount : Int = 0
) {

    fun isDiscountValid(): Boolean {
        // Accepts only 1 through 9. The default 0 fails, as do 10 and any negative value; 8, for
        // example, passes.
        return activityDiscount > 0 && activityDiscount < 10
    }

    override fun equals(other:  Any?): Boolean {
        if (this === other) return true
        if (other !is MemberCenterTimeFreeActivityInfo) return false

        return activityDiscount == other.activityDiscount
    }

    override fun hashCode(): Int {
        return activityDiscount
    }

    override fun toString(): String {
        return "MemberCenterTimeFreeActivityInfo(activityDiscount=$activityDiscount)"
    }
}
