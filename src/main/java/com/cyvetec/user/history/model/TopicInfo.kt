/*
 * Comic topic summary nested in RecommendTopicInfo, mapped from JSON keys such as topic_id and
 * target_comic_id through Gson.
 */
package com.cyvetec.user.history.model

import com.google.gson.annotations.SerializedName

data class TopicInfo(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("pic") val pic: String? = null,
    @SerializedName("topic_id") val topicId: Long = 0,
    @SerializedName("target_comic_id") val targetComicId: Long = 0
)
