/*
 * Gson model holding a popup's title, subtitle and intro text, mapped from JSON keys of the same
 * names.
 */
package com.cyvetec.comic.infinitecomic.model

import com.google.gson.annotations.SerializedName

data class AIModePopupData(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subTitle")
    val subTitle: String = "",
    @SerializedName("intro")
    val intro: String = ""
)
