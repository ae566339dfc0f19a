package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName

/**
 *
 * 搜索结果中专题<->更多、漫画视频<->更多
 */
data class SearchMoreInfoBean(
    @SerializedName("has_before")
    var hasBefore: Boolean = false,
    @SerializedName("has_next")
    var hasNext: Boolean = false) {


}
