/*
 * Gson-mapped topic section of search results: a total count, a title and a nullable list of topic
 * hits.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel

data class SearchItemTopic(
    @SerializedName("total")
    var total: Int = 0,
    @SerializedName("title")
    var title: String?,
    @SerializedName("hit")
    var hit: MutableList<SearchItemTopicHit>?) : SearchBaseModel()
