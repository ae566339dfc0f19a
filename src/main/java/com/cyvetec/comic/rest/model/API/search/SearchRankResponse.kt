/*
 * Gson-mapped search ranking reply that holds the "hot_rank" and "fast_rank" lists, each null when
 * its key is absent.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class SearchRankResponse(@SerializedName("hot_rank") val hotRank: List<SearchRank>? = null,
                              @SerializedName("fast_rank") val fastRank: List<SearchRank>? = null) : BaseModel()
