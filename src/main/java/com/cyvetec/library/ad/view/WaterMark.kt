package com.cyvetec.library.ad.view

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 广告水印("广告"角标)的样式。尺寸、边距单位为 dp，透明度为 0..1，颜色为 #RRGGBB。
 * 默认贴在右下角；useLocalAlign 为 true 时位置由布局决定
 */
@Parcelize
class WaterMark(
    @SerializedName("align_left") var alignLeft: Boolean = false,
    @SerializedName("align_top") var alignTop: Boolean = false,
    @SerializedName("align_right") var alignRight: Boolean = true,
    @SerializedName("align_bottom") var alignBottom: Boolean = true,
    @SerializedName("margin_left") var marginLeft: Int = 0,
    @SerializedName("margin_top") var marginTop: Int = 0,
    @SerializedName("margin_right") var marginRight: Int = 0,
    @SerializedName("margin_bottom") var marginBottom: Int = 0,
    @SerializedName("use_local_align") var useLocalAlign: Boolean = false,
    @SerializedName("padding_left") var paddingLeft: Int = 0,
    @SerializedName("padding_top") var paddingTop: Int = 0,
    @SerializedName("padding_right") var paddingRight: Int = 0,
    @SerializedName("padding_bottom") var paddingBottom: Int = 0,
    @SerializedName("width") var width: Int = 28,
    @SerializedName("height") var height: Int = 16,
    @SerializedName("font_size") var fontSize: Float = 10f,
    @SerializedName("font_alpha") var fontAlpha: Float = 1f,
    @SerializedName("text_color") var textColor: String? = "#999999",
    @SerializedName("stroke_width") var strokeWidth: Float = 0f,
    @SerializedName("stroke_color") var strokeColor: String? = null,
    @SerializedName("background_color") var backgroundColor: String? = null,
    @SerializedName("background_alpha") var backgroundAlpha: Float = 0f,
    @SerializedName("show_mark") var showMark: Boolean = true,
    @SerializedName("show_text") var showText: Boolean = true
) : Parcelable
