package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 * 奖励票据
 */
data class RewardMyTicket(
        @SerializedName("icon")
        val icon: String?,
        // 剩余数量
        @SerializedName("remain_count")
        val remainCount: Int = 0,
        // 到期信息
        @SerializedName("expire_info")
        val expireInfo: String?
)
