/*
 * Gson model of a search content response, holding a cursor value, mixed result items, label hits
 * and user hits.
 */
package com.cyvetec.search.result

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * Every field is nullable, so a JSON key that is missing leaves its field null. The "list" key
 * maps to mixedContentList.
 */
data class SearchContentBean(@SerializedName("since") var since: Long?,
                             @SerializedName("list") var mixedContentList: List<MixedContentBean>?,
                             @SerializedName("labels") var labelList: List<SearchResultLabel>?,
                             @SerializedName("users") var userList: List<SearchResultUser>?) : BaseModel()
