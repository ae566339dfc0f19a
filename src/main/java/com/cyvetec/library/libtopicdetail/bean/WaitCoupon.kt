/*
 * Combines a hold count and a next coupon title with a nested Wait, which defaults to an all-zero
 * Wait.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class WaitCoupon(
    @SerializedName("hold_count")
    val holdCount: Int = 0,
    @SerializedName("next_coupon_title")
    val nextCouponTitle: String = "",
    @SerializedName("wait")
    val wait: Wait = Wait()
)
