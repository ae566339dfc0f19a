/*
 * Gson model that adds ad-related counters to the inherited VIP task fields. Its checks compare
 * flowCount against conditionCount and the inherited availableCount, treating null as 0 in most of
 * them.
 */
package com.cyvetec.pay.comic.waitcoupon

import com.google.gson.annotations.SerializedName

/**
 * 广告等待加速
 */
class AdAccelerateTask : VipAccelerateTask() {

    /**
     * Example: flowCount 1 and conditionCount 3 give getRemainingCount 1 and hasMultipleRemaining
     * true. isConditionMet needs flowCount to equal a non-zero conditionCount, and
     * hasAvailableAcceleration needs flowCount to be exactly 0, so a null flowCount does not
     * qualify.
     */
    @SerializedName(value = "flow_count")
    var flowCount: Int? = null
    @SerializedName(value = "condition_count")
    var conditionCount: Int? = null
    @SerializedName(value = "order_id")
    var orderId: String? = null
    @SerializedName(value = "attach")
    var attach: String? = null
    @SerializedName(value = "sign")
    var sign: String? = null


    /**
     * 获取剩余次数
     */
    fun getRemainingCount() = (conditionCount ?: 0) - (flowCount ?: 0) - 1


    /**
     * 已满足条件，直接加速
     */
    fun isConditionMet() = flowCount == conditionCount && (conditionCount ?: 0) != 0

    /**
     * 有可加速次数，但是没有观看广告
     */
    fun hasAvailableAcceleration() = flowCount == 0 && (availableCount ?: 0) > 0

    /**
     * 已观看部分广告，还可继续加速
     */
    fun canContinueAccelerate() = (flowCount ?: 0) > 0 &&
            (flowCount ?: 0) < (conditionCount ?: 0) &&
            (availableCount ?: 0) > 0

    /**
     * 剩余观看次数不只一次
     */
    fun hasMultipleRemaining() = ((conditionCount ?: 0) - (flowCount ?: 0)) > 1
}
