/*
 * Search result section for games, with the count from "total" and the matched GameItem entries
 * from "hit".
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel

data class Game(@SerializedName("total")
                var total: Int?,
                @SerializedName("hit")
                var gameList: MutableList<GameItem>) : SearchBaseModel()
