/*
 * Gson reads the pop-up text from the content key, which may be null.
 */
package com.cyvetec.comic.rest.model.API.award

import com.google.gson.annotations.SerializedName

data class ComicAwardPopResponse(
    @SerializedName("content")
    val content: String?
)
