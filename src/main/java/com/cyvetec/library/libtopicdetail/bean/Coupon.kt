/*
 * Gson model grouping a title, tips, an ActivityCoupon and a WaitCoupon, with nested objects
 * defaulting to empty instances when their keys are absent.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class Coupon(
    @SerializedName("activity_coupon")
    private val activityCoupon: ActivityCoupon = ActivityCoupon(),
    @SerializedName("tips")
    private val tips: String = "",
    @SerializedName("title")
    private val title: String = "",
    @SerializedName("wait_coupon")
    private val waitCoupon: WaitCoupon = WaitCoupon()
)
