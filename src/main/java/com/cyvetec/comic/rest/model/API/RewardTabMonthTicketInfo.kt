package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel

/**
 * 打赏投月票tab页
 */
data class RewardTabMonthTicketInfo(
    // 月票贡献值
    @SerializedName("contribute_value") val contributeValue: Int = 0,
    // 「月票介绍」按钮
    @SerializedName("action_type") val introduceAction: ActionViewModel?,
    // 贡献目标
    @SerializedName("target_ticket") val targetTicket: RewardTargetTicket?,
    // 贡献明细
    @SerializedName("my_ticket") val myTicket: RewardMyTicket?,
    // 排行榜提示列表
    @SerializedName("rank_notice") val rankNoticeList: List<RankNoticeBean>?,

    // banner图
    @SerializedName("banner")
    val bannerInfo: BannerInfo?
)
