package com.cyvetec.pay.comic.layer.ad.model

import com.google.gson.annotations.SerializedName

/**
 * 查询是否可以看激励视频广告的结果
 */
data class CanViewAdResponse(
    @SerializedName("can_adv")
    var canWatchAdVideo: Boolean = false,
    @SerializedName("residual_times")
    var remainTimes: Int? = null,
    @SerializedName("max_unlock_times")
    var maxUnlockTimes: Int? = null
)
