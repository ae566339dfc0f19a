/*
 * Holds two integer wait values, wait_percentage and wait_time, both zero when absent.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class Wait(
    @SerializedName("wait_percentage")
    val waitPercentage: Int = 0,
    @SerializedName("wait_time")
    val waitTime: Int = 0
)
