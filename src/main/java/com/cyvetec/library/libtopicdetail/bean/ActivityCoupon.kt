/*
 * Wraps an Activity with a hold count, and both default when their keys are missing.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class ActivityCoupon(
    @SerializedName("activity")
    private val activity: Activity = Activity(),
    @SerializedName("hold_count")
    private val holdCount: Int = 0//0
)
