/*
 * Maps the block shown when few books are saved. It holds titles, a recommend type, a favourite
 * entry and a list; each field is nullable except recommendType, which defaults to 0.
 */
package com.cyvetec.user.bookshelf.model

import com.google.gson.annotations.SerializedName

class FavouriteLessRecommendResponse {

    @SerializedName(value = "title")
    val title: String? = null

    @SerializedName(value = "subtitle")
    val subtitle: String? = null

    @SerializedName(value = "recommend_type")
    val recommendType: Int = 0

    @SerializedName(value = "favourite")
    val favourite: FavouriteModel? = null

    @SerializedName(value = "list")
    val list: List<FavouriteLessRecommendModel>? = null
}
