/*
 * Gson-mapped post title and subtitle, both defaulting to empty strings.
 */
package com.cyvetec.comic.librarybusinesscomicbase

import com.google.gson.annotations.SerializedName

data class Post(
    @SerializedName("title") val title: String = "",
    @SerializedName("subtitle") val subtitle: String = ""
)
