/*
 * One season of a topic, with update status, count texts and its comics; as a SimpleSeasonTab it
 * shows as a tab labelled by title.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.topicnew.Comic
import java.util.ArrayList

data class TopicSeason(
        @SerializedName("title")
        var title: String,
        @SerializedName("update_status")
        var updateStatus: String? = null,
        @SerializedName("comic_count")
        var comicCount: String? = null,
        @SerializedName("comic_count_text")
        var comicCountText: String? = null,
        @SerializedName("body_count_text")
        var bodyCountText: String? = null,
        @SerializedName("comics")
        var comicList: ArrayList<Comic>?
) : SimpleSeasonTab(){
    /**
     * Returns title, ignoring the inherited tabName field.
     */
    override fun tabName(): String = title
}
