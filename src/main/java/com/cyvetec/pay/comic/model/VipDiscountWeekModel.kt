/*
 * Holds one week of a VIP discount activity, read by Gson from snake_case JSON keys, including its
 * list of coupon detail views. Setters are private, so values arrive through deserialization.
 * equals, hashCode and toString cover every field except week.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

class VipDiscountWeekModel{
    /**
     * Unlike the other fields, week has a public setter and is left out of equals, hashCode and
     * toString, so two weeks that differ only here compare equal.
     */
    var week:Int = 0
    @get:JvmName("getActivityName")
    @SerializedName("activity_name")
    var activityName: String? = null ; private set
    /**
     * There is no getter, so this value is visible only through equals, hashCode and toString.
     */
    @SerializedName("pool_name")
    private var poolName: String? = null

    @get:JvmName("getActivityId")
    @SerializedName("activity_id")
    var activityId: Long? = null ; private set
    @get:JvmName("getTitle")
    @SerializedName("title")
    var title: String? = null ; private set
    @get:JvmName("getSubTitle")
    @SerializedName("sub_title")
    var subTitle: String? = null ; private set
    @get:JvmName("getDescription")
    @SerializedName("description")
    var description: String? = null ; private set

    @get:JvmName("getWeekStatus")
    @SerializedName("week_state")
    var weekStatus: Int? = null ; private set

    @get:JvmName("getSpendCouponViews")
    @SerializedName("spend_coupon_views")
    var spendCouponViews: List<VipDiscountDetailInfo>? = null ; private set
    companion object {
    }

    /**
     * Compares the eight serialized fields in declaration order. The coupon lists compare by List
     * equality, which relies on VipDiscountDetailInfo's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VipDiscountWeekModel) return false

        if (activityName != other.activityName) return false
        if (poolName != other.poolName) return false
        if (activityId != other.activityId) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (description != other.description) return false
        if (weekStatus != other.weekStatus) return false
        if (spendCouponViews != other.spendCouponViews) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal objects hash alike. A null field adds 0 before the
     * next multiply by 31.
     */
    override fun hashCode(): Int {
        var result = activityName?.hashCode() ?: 0
        result = 31 * result + (poolName?.hashCode() ?: 0)
        result = 31 * result + (activityId?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (weekStatus?.hashCode() ?: 0)
        result = 31 * result + (spendCouponViews?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VipDiscountWeekModel(activityName=$activityName, poolName=$poolName, activityId=$activityId, title=$title, subTitle=$subTitle, description=$description, weekStatus=$weekStatus, spendCouponViews=$spendCouponViews)"
    }
}
