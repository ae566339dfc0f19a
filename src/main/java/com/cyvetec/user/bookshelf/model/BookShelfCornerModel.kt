package com.cyvetec.user.bookshelf.model

import com.google.gson.annotations.SerializedName

/**
 * 书架封面角标 / 推荐标签
 * [cornerType] 1: 右上, 2: 右下, 3: 左上, 4: 左下
 */
class BookShelfCornerModel {
    @SerializedName(value = "corner_type")
    val cornerType: Int? = null

    @SerializedName(value = "image_url")
    val imageUrl: String? = null

    /**
     * Colour strings as sent; nothing here parses them.
     */
    @SerializedName(value = "colors")
    val colors: List<String>? = null

    @SerializedName(value = "title")
    val title: String? = null

    @SerializedName(value = "font_color")
    val fontColor: String? = null

    @SerializedName(value = "background_color")
    val backgroundColor: String? = null
}
