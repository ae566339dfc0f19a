package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

/**
 * 漫画描述信息
 */
data class TopicInfo(
    @SerializedName("topic_title")
    var topicTitle: String? = null,
    @SerializedName("topic_id")
    var topicId: Long = 0,
    @SerializedName("cover_image_url")
    var topicImage: String? = null
)
