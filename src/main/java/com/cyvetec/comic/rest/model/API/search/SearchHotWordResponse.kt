/*
 * Wraps one page of hot words: the since value, a title and the SearchHotWord list; missing keys
 * leave since at 0 and list null.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class SearchHotWordResponse(@SerializedName("since")
                                 var since: Int = 0,
                                 @SerializedName("title")
                                 var title: String?,
                                 @SerializedName("list")
                                 var list: List<SearchHotWord>? = null) : BaseModel()
