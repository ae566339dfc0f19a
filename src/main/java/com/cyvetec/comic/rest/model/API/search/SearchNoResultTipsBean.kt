package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel

/**搜索无结果文案*/
data class SearchNoResultTipsBean(
    @SerializedName("icon")
    var icon: String?,
    @SerializedName("text")
    var text: String?) : SearchBaseModel() {

}
