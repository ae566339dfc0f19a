package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel

/**
 * A game found by search; detailUrl is the page a tap opens.
 */
data class GameItem(
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("detail_url")
        var detailUrl: String? = null
) : SearchBaseModel()
