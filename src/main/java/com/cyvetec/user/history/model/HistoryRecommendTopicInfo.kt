package com.cyvetec.user.history.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 限免历史信息model
 */
data class HistoryRecommendTopicInfo(
    @SerializedName("discount_info") var recommendTopic: RecommendTopicInfo? = null
): BaseModel()
