/*
 * Holds one comic returned by search. Gson fills it from JSON, and each snake_case key maps to a
 * field through SerializedName.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * Every parameter has a default, so a no-argument constructor exists and keys missing from the
 * JSON keep these values. likeCount holds text, not a number.
 */
data class SearchComicBean(
    @SerializedName("id")
    var id: Long = 0L,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("cover_image_url")
    var coverImageUrl: String = "",
    @SerializedName("likes_count")
    var likeCount: String = "",
    @SerializedName("continue_read")
    var continueRead: Boolean = false,
    @SerializedName("has_read")
    var hasRead: Boolean = false,
    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel? = null
)
