package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.topicnew.TopicInfo
import com.cyvetec.library.net.model.BaseModel

/**
 * 捧场排行榜接口返回的数据实体
 */
data class RewardRankListResponse(
        @SerializedName("title")
        val title: String?,

        @SerializedName("review_title")
        val reviewTitle: String?,

        @SerializedName("introduce_url")
        val introduceUrl: String?,

        @SerializedName("show_reward_cost")
        val showRewardCost: Boolean = false,

        @SerializedName("topic_info")
        val topicInfo: TopicInfo?,

        @SerializedName("topic_rank")
        val topicRankBean: TopicRankBean?,

        @SerializedName("rank_tab")
        val rankTabs: List<RankTabBean>?,

        @SerializedName("rank_info")
        val rankInfoList: List<RankInfoBean>?,

        @SerializedName("current_user")
        val currentUser: CurrentUser?,

        @SerializedName("reward_unit")
        val rewardUnit: String = "kkb",

        @SerializedName("reply_list")
        val replyList: List<ReplyBean>?
) : BaseModel() {

    /**
     * 作品是否在榜上 true  否则false
     */
    fun isTopicInRank(): Boolean = topicRankBean == null || topicRankBean?.ranking != -1

}
