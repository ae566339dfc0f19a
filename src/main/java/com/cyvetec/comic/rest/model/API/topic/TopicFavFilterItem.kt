/*
 * Gson model for one favourites filter option, identified by id and named for display.
 */
package com.cyvetec.comic.rest.model.API.topic

import com.google.gson.annotations.SerializedName

data class TopicFavFilterItem(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String? = null
) {
    /**
     * Never null: a missing name yields an empty title.
     */
    val title: String
        get() {
            return name ?: ""
        }
}
