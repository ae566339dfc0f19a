/*
 * Open Gson model that AdAccelerateTask extends. isExhausted is true for a null, zero or negative
 * availableCount, so only a count of 1 or more leaves uses.
 */
package com.cyvetec.pay.comic.waitcoupon

import com.google.gson.annotations.SerializedName

open class VipAccelerateTask {

    @SerializedName(value = "icon")
    var icon: String? = null
    @SerializedName(value = "title")
    var title: String? = null
    @SerializedName(value = "desc")
    var desc: String? = null
    @SerializedName(value = "available_count")
    var availableCount: Int? = null
    @SerializedName(value = "total_count")
    var totalCount: Int? = null


    /**
     * 次数用完
     */
    val isExhausted
        get() = (availableCount ?: 0) <= 0
}
