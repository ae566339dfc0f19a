/*
 * Maps a titled recommendation block and its list from JSON. Both fields may be null.
 */
package com.cyvetec.user.bookshelf.model

import com.google.gson.annotations.SerializedName

class BookShelfRecommendResponse {
    @SerializedName(value = "title")
    val title: String? = null

    @SerializedName(value = "list")
    val list: List<BookShelfRecommendModel>? = null
}
