package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 *
 * 搜索热
 */
data class SearchRank(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("title")
    var title: String? = null) : BaseModel() {

}
