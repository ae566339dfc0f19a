/*
 * One post inside a hot label, pairing its rec_title text with its like_counts total.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class SearchHotPost(@SerializedName("rec_title")
                         var recTitle: String?,
                         @SerializedName("like_counts")
                         var likeCounts: Long) : BaseModel()
