/*
 * Gson model saying where a topic comes from; every field has a non-null default, so a missing key
 * gives 0 or an empty string.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName

data class OuterTopicBean(
    @SerializedName("topic_source")
    var topicSource: Int = 0,
    @SerializedName("topic_source_name")
    var topicSourceName: String = "",
    @SerializedName("topic_source_icon")
    var topicSourceIcon: String = "",
    @SerializedName("author_name")
    var authorName: String = ""
)
