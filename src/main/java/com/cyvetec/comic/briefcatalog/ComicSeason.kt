/*
 * Gson model of one comic season in the brief catalog, with its title, update and count texts,
 * index, buy button and comics. buildArguments reads seasonIndex and buyButton.status from it, and
 * the raw comic count is private.
 */
package com.cyvetec.comic.briefcatalog

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.topicnew.Comic

data class ComicSeason(
    @SerializedName("title") val title: String?,
    @SerializedName("update_status") val updateStatus: String?,
    @SerializedName("comic_count") private val comicCount: String?,
    @SerializedName("comic_count_text") val comicCountText: String?,
    @SerializedName("body_count_text") val bodyCountText: String?,
    @SerializedName("season_index") val seasonIndex: Int,
    @SerializedName("buy_button") val buyButton: BuyButton?,
    @SerializedName("comics") val comics: List<Comic>?
)
