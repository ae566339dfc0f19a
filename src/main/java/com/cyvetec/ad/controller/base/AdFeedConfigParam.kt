/*
 * Holds one ad position's feed-list settings, filled by Gson from the JSON keys in
 * @SerializedName. Because every parameter has a default, missing keys take values such as loadGap
 * 5, insertGap 2 and adEndLoadPercent 50. loadMoreSwitch and cleanHistoryAd are private ints. Only
 * cleanHistoryAd is exposed, through isCleanHistoryAd, which is true only for the value 1, so both
 * 0 and 2 read as false.
 */
package com.cyvetec.ad.controller.base

import com.google.gson.annotations.SerializedName

/**
 * 属性作用: 广告feed流控制配置子项
 */
class AdFeedConfigParam(
    /***
     * 广告位id
     */
    @SerializedName(value = "posId")
    val posId: String? = null,

    @SerializedName(value = "loadGap")
    val loadGap: Int = 5,

    /***
     * 广告插入间隔
     */
    @SerializedName(value = "insertGap")
    val insertGap: Int = 2,

    /***
     * 广告数 阀值
     */
    @SerializedName(value = "leastRequiredDataCount")
    val leastRequiredDataCount: Int = 1,

    /***
     * 加载更多开关
     */
    @SerializedName(value = "loadMoreSwitch")
    private val loadMoreSwitch: Int = 1,

    @SerializedName(value = "cleanHistoryAd")
    private val cleanHistoryAd: Int = 0,

    /***
     * 供给不足时，允许重复填充的最小值
     */
    @SerializedName(value = "replaceNumber")
    val replaceNumber: Int = 2,

    /**
     * 开始遍历的位置
     */
    @SerializedName(value = "adBeginLoadPercent")
    val adBeginLoadPercent: Int = 0,

    /**
     * 结束遍历的位置
     */
    @SerializedName(value = "adEndLoadPercent")
    val adEndLoadPercent: Int = 50
) {
    /**
     * 加载更多时，是否清楚之前的 广告 数据
     */
    val isCleanHistoryAd: Boolean
        get() = cleanHistoryAd == 1

    companion object {}
}
