package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

/**
 * 打赏tab
 */
data class RewardTab(
    // 类型
    @SerializedName("type") val type: String?,
    // 标题
    @SerializedName("title") val title: String?,
    // 是否选中
    @SerializedName("default_location")
    var isDefault: Boolean = false
)
