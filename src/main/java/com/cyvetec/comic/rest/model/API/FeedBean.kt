/*
 * Feed entry carrying a type code with optional post and comic payloads.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class FeedBean(
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("post")
        val contributionPostBean: ContributionPostBean?,
        @SerializedName("comic")
        val feedComicBean: FeedComicBean?) : BaseModel() {

    var currentActionType: Int = 0
    var contentId = 0L
}
