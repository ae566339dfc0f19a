/*
 * Gson model for the favourites filter options together with the total favourite count.
 */
package com.cyvetec.comic.rest.model.API.topic

import com.google.gson.annotations.SerializedName

data class TopicFavFilterResponse(
    @SerializedName("list")
    val list: List<TopicFavFilterItem>? = ArrayList(),
    @SerializedName("favourite_count")
    val favouriteCount: Int
)
