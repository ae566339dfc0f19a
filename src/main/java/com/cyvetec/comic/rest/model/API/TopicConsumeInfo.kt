package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

//专题详情下打赏功能所需数据
data class TopicConsumeInfo (

    // 打赏tab数据
    @SerializedName("reward_tab")
    val rewardTab: List<RewardTab> = ArrayList(),

    // 打赏用户列表
    @SerializedName("top_user")
    var topUserList: List<TopRewardUser>?,

    // 打赏抽奖信息
    @SerializedName("reward_lottery_info")
    var lotteryInfo: RewardLotteryInfo?,


    // 送礼tab返回参数
    @SerializedName("gift")
    val tabGiftInfo: RewardTabGiftInfo?,


    // 月票tab返回参数
    @SerializedName("month_ticket")
    val tabMonthTicketInfo: RewardTabMonthTicketInfo?


)
