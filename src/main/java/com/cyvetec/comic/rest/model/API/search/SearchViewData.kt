package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.HotWordsResponse
import com.cyvetec.library.net.model.BaseModel

/**
 * 搜索发现返回数据.
 */

data class SearchViewData(
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("discovery")
        val discoveryResponse: HotWordsResponse? = null,
        @SerializedName("rank_list")
        val rankResponse: SearchRankResponse? = null,
        @SerializedName("tab")
        val searchDiscoverTabResponse: SearchDiscoverTabResponse? = null,
        @SerializedName("banner")
        var banner: List<BannerData>? = null,
        @SerializedName("hot_word")
        var hotWord: SearchHotWordResponse? = null,
        @SerializedName("hot_label_module")
        var hotLabelModule: SearchHotLabelResponse? = null
): BaseModel()
