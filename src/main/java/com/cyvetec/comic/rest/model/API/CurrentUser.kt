/*
 * Current user's ranking entry parsed by Gson: user info, ranking text and number, subtitle, a
 * reward button, highlight indexes and reward state.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.net.model.BaseModel

/**
 * Nothing here checks that highlightStartIndex and highlightEndIndex are in range or ordered;
 * rewardCost is a nullable Int, so a missing key stays null rather than 0.
 */
data class CurrentUser(
        @SerializedName("user_info")
        val user: User?,
        @SerializedName("ranking")
        val ranking: String?,
        @SerializedName("ranking_num")
        val rankingNum: Long = 0,
        @SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("button")
        val button: RewardActionData?,
        @SerializedName("highlight_start_index")
        val highlightStartIndex: Int = 0,
        @SerializedName("highlight_end_index")
        val highlightEndIndex: Int = 0,
        @SerializedName("is_reward")
        val isReward: Boolean = false,
        @SerializedName("reward_cost")
        val rewardCost: Int?): BaseModel()
