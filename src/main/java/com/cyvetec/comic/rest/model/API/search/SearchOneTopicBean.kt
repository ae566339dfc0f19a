package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * 专题，漫画单条结果
 */

data class SearchOneTopicBean(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel? = null,
    @SerializedName("tags")
    var tags: MutableList<Label>? = null,
    @SerializedName("comics")
    var comics: MutableList<SearchComicBean>? = null,
    @SerializedName("comics_more")
    var more: SearchMoreInfoBean? = null) : SearchBaseModel() {

}
