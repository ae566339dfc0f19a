/*
 * Gson-mapped search reply whose "info" array becomes searchInfo, null when absent.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class SearchResponse(@SerializedName("info") var searchInfo: List<SearchViewData>? = null) : BaseModel()
