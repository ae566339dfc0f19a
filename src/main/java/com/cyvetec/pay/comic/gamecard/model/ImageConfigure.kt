/*
 * Holds one image's original URL, parsed by Gson; null when the JSON lacks it.
 */
package com.cyvetec.pay.comic.gamecard.model

import com.google.gson.annotations.SerializedName

data class ImageConfigure(
    @SerializedName("originalImgUrl")
    val originalImgUrl: String? = null
)
