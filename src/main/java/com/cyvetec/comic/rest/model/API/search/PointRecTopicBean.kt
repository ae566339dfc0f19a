/*
 * Gson model for a search result: a total count plus an optional list of matched topics, null when
 * absent.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel

data class PointRecTopicBean(
    @SerializedName("total")
    var total: Int = 0,
    @SerializedName("hit")
    var hit: List<SearchTopicBean>? = null
) : SearchBaseModel()
