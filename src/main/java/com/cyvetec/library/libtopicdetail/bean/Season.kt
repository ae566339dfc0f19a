package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.topicnew.Comic

/**
 * 季
 */
data class Season(
    @SerializedName("comic_count")
    val comicCount: String = "",
    @SerializedName("comics")
    val comics: List<Comic> = emptyList(),
    @SerializedName("title")
    val title: String = "",
    @SerializedName("update_status")
    val updateStatus: String = "",
    @SerializedName("buy_button")
    val buyButton: BuyButton = BuyButton(),
    @SerializedName("season_index")
    val seasonIndex: Int = 0,
    var isSelect: Boolean = false
)
