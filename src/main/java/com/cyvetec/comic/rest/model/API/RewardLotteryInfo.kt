package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 * 抽奖按钮信息
 */
data class RewardLotteryInfo(
    // 可抽奖的最小限制值
    @SerializedName("reward_limit")
    val rewardLimit: Int = 0,
    // 图片
    @SerializedName("image")
    val image: ImageBean?

) {

}
