package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 * 作品标签详情
 */
data class LabelDetail(
    @SerializedName("left_top")
    var leftTop:String = "",
    @SerializedName("left_top_font_color")
    var leftTopFontColor:String = "",
    @SerializedName("left_top_background_color")
    var leftTopBackgroundColor:String = "",
    @SerializedName("right_bottom")
    var rightBottom:String = ""
)
