/*
 * Gson model that pairs a web link's url, read as linkUrl, with an optional title.
 */
package com.cyvetec.comic.manager

import com.google.gson.annotations.SerializedName

data class WebUrlValue(
    @SerializedName("url")
    val linkUrl: String = "",
    @SerializedName("title")
    val title: String? = null
)
