/*
 * Describes one recommendation card with its type, title, "more" action and item list, and derives
 * a tracking label from the type.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class ComicRecommendPolyphyletic(
    @SerializedName("card_type")
    val cardType: Int = 1,
    @SerializedName("title")
    val title: String?,
    @SerializedName("more_action")
    val moreAction: ParcelableNavActionModel?,
    @SerializedName("recommend_list")
    var recommendList: List<ComicRecommendPolyphyleticItem>?,
) {
    /**
     * A cardType of 2 picks the first label, and every other value, including the default 1, falls
     * through to the second.
     */
    val trackType: String
        get() = when (cardType) {
            2 -> "漫画推荐-榜单"
            else -> "漫画推荐-普通"
        }
}
