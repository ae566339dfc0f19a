/*
 * Gson-mapped label: its text plus font and background colors, each null when its JSON key is
 * absent.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

data class SubtitleLabel (

    //标签名称
    @SerializedName("text")
    val text: String?,
    //字体颜色
    @SerializedName("font_color")
    val fontColor: String?,
    //标签颜色
    @SerializedName("background_color")
    val backgroundColor: String?
)
