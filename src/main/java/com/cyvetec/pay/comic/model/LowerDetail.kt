/*
 * Holds one price-lowering period: a type, description, and start and end times, with a check for
 * type 1.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

data class LowerDetail(
    @SerializedName("lower_type")
    val lowerType: Int = 0,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("start_at")
    val startTime: Long = 0L,
    @SerializedName("end_at")
    val endTime: Long = 0L
) {
    /**
     * 判断当前的价格是否模式一
     */
    fun isLowerTypeOne(): Boolean {
        // The default 0 and any other value give false.
        return lowerType == 1
    }

    companion object {}
}
