package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName

/**
 * Free-read coupons of a topic: the ones that come back after waiting, and the ones handed out
 * by activities.
 */
open class Coupon {
    /**
     * open, so subclasses can add their own fields to it.
     */
    @SerializedName("title")
    var title: String? = null

    @SerializedName("tips")
    var tips: String? = null

    /**
     * Null when the reply has no wait coupon.
     */
    @SerializedName("wait_coupon")
    var waitCoupon: WaitCoupon? = null

    @SerializedName("activity_coupon")
    var activityCoupon: ActivityCoupon? = null

    class WaitCoupon {
        @SerializedName("wait_main_title")
        var waitMainTitle: String? = null

        @SerializedName("count")
        var count: Int = 0

        @SerializedName("chance_title")
        var chanceTitle: String? = null

        /**
         * The property name is kept as spelled; the JSON key is next_coupon_title.
         */
        @SerializedName("next_coupon_title")
        var nextCoupontTitle: String? = null

        @SerializedName("wait_coupon_detail")
        var waitCouponDetail: WaitCouponDetail? = null
    }

    /**
     * How far the next wait coupon is: time left, percent done (0 to 100) and the whole wait.
     */
    class WaitCouponDetail {
        /**
         * waitTimeMillis is a Long and totalTime an Int, so check their units before comparing the
         * two.
         */
        @SerializedName("wait_time_millis")
        var waitTimeMillis: Long = 0

        @SerializedName("wait_percent")
        var waitPercent: Int = 0

        @SerializedName("total_time")
        var totalTime: Int = 0
    }

    class ActivityCoupon {
        @SerializedName("count")
        var count: Int = 0
    }
}
