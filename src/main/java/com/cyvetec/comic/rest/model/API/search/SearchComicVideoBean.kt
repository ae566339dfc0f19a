/*
 * Holds one video returned by search, read by Gson from JSON. It has a cover image, a play time as
 * text, read-state flags, a navigation action and an optional label.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * All parameters have defaults. Absent keys leave empty strings, false, or null for actionType and
 * labelDetail.
 */
data class SearchComicVideoBean(
    @SerializedName("id")
    var id: Long = 0L,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("image")
    var image: String = "",
    @SerializedName("play_time")
    var playTime: String = "",
    @SerializedName("continue_read")
    var continueRead: Boolean = false,
    @SerializedName("has_read")
    var hasRead: Boolean = false,
    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel? = null,
    @SerializedName("label_detail")
    var labelDetail: LabelDetail? = null
)
