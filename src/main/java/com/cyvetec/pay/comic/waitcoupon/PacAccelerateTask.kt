/*
 * Gson model for a pac accelerate task with its consume pop-up; isExhausted reports true when
 * availableCount is null, zero or negative.
 */
package com.cyvetec.pay.comic.waitcoupon

import com.google.gson.annotations.SerializedName

class PacAccelerateTask {
    @SerializedName(value = "icon")
    var icon: String? = null
    @SerializedName(value = "title")
    var title: String? = null
    @SerializedName(value = "desc")
    var desc: String? = null
    @SerializedName(value = "available_count")
    var availableCount: Int? = null
    @SerializedName(value = "consume_pop_window")
    var consumePopWindow: ConsumePopWindow? = null

    /**
     * 次数用完
     */
    val isExhausted
        get() = (availableCount ?: 0) <= 0


}
