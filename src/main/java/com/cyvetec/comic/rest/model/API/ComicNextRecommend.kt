/*
 * Pairs a title with the action_protocol navigation target, and either one may be null.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class ComicNextRecommend(
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("action_protocol")
    val action: ParcelableNavActionModel?,
)
