/*
 * Gson model of a "more" entry, with its title, action and whether earlier or later pages exist.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel

data class ComicVideoMore(
    @SerializedName("title") val title: String?,
    @SerializedName("action_type") val action: ActionViewModel,
    @SerializedName("has_before") val hasBefore: Boolean,
    @SerializedName("has_next") val hasNext: Boolean,
    var moreLocation: Int = 0
)
