/*
 * Maps the gifted topic's JSON keys to fields that default to 0 for the id and count, and to null
 * for the image URLs and title.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName

data class AwardTopic(
    @SerializedName("send_topic_id")
    var topicId: Long = 0,
    @SerializedName("comic_count")
    var comicCount: Int = 0,
    @SerializedName("cover_image_url")
    var coverImageUrl: String? = null,
    @SerializedName("vertical_image_url")
    var verticalImageUrl: String? = null,
    @SerializedName("send_topic_title")
    var topicName: String? = null
)
