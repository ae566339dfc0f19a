package com.cyvetec.comic.library.history.API

import com.google.gson.annotations.SerializedName

/**
 * Continue-reading record of one topic.
 */
data class TopicRecord(
    @SerializedName("topic_id")
    var topicId: Long = 0,
    @SerializedName("continue_read_comic_id")
    var continueReadComicId: Long = 0,
    @SerializedName("comic_id")
    var comicId: Long = 0,
    @SerializedName("comic_title")
    var comicTitle: String? = null
)
