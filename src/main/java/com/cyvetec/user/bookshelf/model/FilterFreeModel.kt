package com.cyvetec.user.bookshelf.model

import com.google.gson.annotations.SerializedName

/**
 * 付费筛选项的引导卡片数据
 */
class FilterFreeModel {
    @SerializedName(value = "title")
    val title: String? = null

    @SerializedName(value = "subtitle")
    val subtitle: String? = null

    @SerializedName(value = "vertical_image_url")
    val verticalImageUrl: String? = null

    /**
     * Null when absent; each entry places one corner mark by its cornerType.
     */
    @SerializedName(value = "corner_list")
    val cornerList: List<BookShelfCornerModel>? = null
}
