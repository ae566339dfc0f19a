/*
 * Holds the label data that Gson maps for a comic card: text, icons, colors and types for each
 * corner, plus subtitle and strategy-recommend data. KKCardViewLabelStyle reads the top-corner
 * fields. Every parameter has a default, so Kotlin generates a no-arg constructor and fields
 * missing from the JSON keep their defaults. An explicit JSON null still gives null, which is why
 * every field is nullable.
 */
package com.cyvetec.comic.librarybusinesscomicbase

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.model.comment.R

data class LabelDetail(
    @SerializedName("top") val top: String? = "",
    @SerializedName("left_top") val leftTop: String? = "",          // 左上角 subText
    @SerializedName("left_top_type") private val leftTopType: Int? = 0,
    @SerializedName("left_top_icon") val leftTopIcon: String? = "", // 左上角 文本
    @SerializedName("left_top_big_icon") val leftTopBigIcon: String? = "", // 左上角 大类目文本内容
    @SerializedName("left_top_background_color") val leftTopBackgroundColor: String? = "",
    @SerializedName("left_top_font_color") val leftTopfontColor: String? = "",
    @SerializedName("left_bottom") val leftBottom: String? = "",
    @SerializedName("left_bottom_type") val leftBottomType: Int? = 1,
    @SerializedName("right_top") val rightTop: String? = "",        // 右上角 subText
    @SerializedName("right_top_icon") val rightTopIcon: String? = "",// 右上角 文本
    @SerializedName("right_top_big_icon") val rightTopBigIcon: String? = "", // 右上角 大类目文本
    @SerializedName("right_top_background_color") val rightTopBackgroundColor: String? = "",
    @SerializedName("right_top_font_color") val rightTopFontColor: String? = "",
    @SerializedName("right_bottom") val rightBottom: String? = "",
    @SerializedName("right_bottom_type") val rightBottomType: Int? = 1,
    @SerializedName("sub_title") val subTitle: SubTitle? = null,
    @SerializedName("sub_title_line") val subTitleLine: List<SubTitleLine>? = null,
    // 攻略推荐类目字段
    @SerializedName("strategy_recommend") val strategyRecommend: StrategyRecommend? = null
) {
    // 攻略推荐相关方法
    fun getStrategyTitle() = strategyRecommend?.text
    fun getStrategyDescription() = strategyRecommend?.backgroundImage
    // fontColor is passed to parseColorOrDefault, possibly null, together with a resource color as
    // the fallback.
    fun getStrategyTextColor() = UIUtil.parseColorOrDefault(strategyRecommend?.fontColor, ResourcesUtils.getColor(R.color.color_282028))
}
