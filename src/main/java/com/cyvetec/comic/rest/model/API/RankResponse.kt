/*
 * Gson model of a rank section: a title that defaults to empty, an optional more-action navigation
 * and the list of ranked topics.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class RankResponse(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("more_action")
    var moreAction: ParcelableNavActionModel?,
    @SerializedName("topics")
    var rankList: List<Topic>?
)
