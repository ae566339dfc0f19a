package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.api.model.User

/**
 * 用户的分账记录信息对象
 */
data class RewardDividePageResponse(
    @SerializedName("message_id")
    val messageId : Long = 0L,

    @SerializedName("reward_text")
    val rewardText : String = "",

    @SerializedName("user")
    val user: User?,

    @SerializedName("topic")
    val topic: Topic?,

    @SerializedName("reward_rank")
    val rewardRank : RewardRankBean?,

    @SerializedName("gift")
    val gift : RewardDivideGiftBean?,

    @SerializedName("winner_list")
    val winnerList : List<RewardDivideWinnerBean> = arrayListOf()
)
