package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 *
 * 接口数据
 */
data class RewardDataResponse(

    // 打赏按钮
    @SerializedName("button")
    val rewardButton: RewardActionData?,
    // 打赏列表用户头像
    @SerializedName("top_user")
    var topUserList: List<TopRewardUser>?,
    // 打赏排行标题
    @SerializedName("topic_rank")
    var topicRank: TopicRank?,
    // 更多打赏
    @SerializedName("more")
    var moreRewardInfo: RewardActionData?,

    // 打赏活动id
    @SerializedName("activity_id")
    val rewardId: String?,
    // 名片礼包信息
    @SerializedName("welfare_info")
    var welfareInfo: RewardWelfareInfo?
) {


}
