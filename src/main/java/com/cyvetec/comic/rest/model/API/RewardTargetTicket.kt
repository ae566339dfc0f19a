package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 * 本月贡献目标
 */
data class RewardTargetTicket(
    @SerializedName("title") val title: String?,
    // 月票数量
    @SerializedName("ticket_count") val ticketCount: Int = 0
)
