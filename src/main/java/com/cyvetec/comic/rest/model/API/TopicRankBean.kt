/*
 * Holds one entry of a topic's reward ranking parsed from JSON, with each property tied to its
 * wire key by @SerializedName.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

/**
 * The action property is read from the action_type key rather than a key named action.
 */
data class TopicRankBean(
    @SerializedName("ranking") val ranking: Int = -1,
    @SerializedName("reward_cost") val rewardCost: Long = 0,
    @SerializedName("reward_cost_text") val rewardCostText: String?,
    @SerializedName("reward_user_count") val rewardUserCount: Int = 0,
    @SerializedName("action_type") val action: ParcelableNavActionModel?
) : BaseModel()
