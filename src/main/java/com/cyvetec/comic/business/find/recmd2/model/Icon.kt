/*
 * Gson model of an icon with its message text and font and background colours, each an empty
 * string by default.
 */
package com.cyvetec.comic.business.find.recmd2.model

import com.google.gson.annotations.SerializedName

data class Icon(
    @SerializedName("icon")
    var icon: String? = "",
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("font_color")
    var fontColor: String? = "",
    @SerializedName("background_color")
    var backgroundColor: String? = ""
)
