/*
 * Label with a title and two color strings from JSON; each defaults to an empty string, which
 * gives Kotlin a no-argument constructor.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName

data class Label(@SerializedName("title")
                 var title: String = "",
                 @SerializedName("title_color")
                 var titleColor: String = "",
                 @SerializedName("background_color")
                 var backgroundColor: String = "")
