/*
 * Immutable Gson model of a VIP label's text with its font and background colours, all empty by
 * default.
 */
package com.cyvetec.comic.business.find.recmd2.model

import com.google.gson.annotations.SerializedName

data class VipLabel(
        @SerializedName("background_color")
        val backgroundColor: String? = "",
        @SerializedName("font_color")
        val fontColor: String? = "",
        @SerializedName("text")
        val text: String? = ""
)
