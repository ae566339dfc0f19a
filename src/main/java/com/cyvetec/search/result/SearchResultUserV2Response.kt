package com.cyvetec.search.result

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 搜索结果的用户列表
 *
 */
data class SearchResultUserV2Response(
    @SerializedName("hit")
    var hit: List<SearchResultUser>?,
    @SerializedName("since")
    var since: Long = 0
) : BaseModel() {
}
