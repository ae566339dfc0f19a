package com.cyvetec.comic.rest.model.API.topic

import com.google.gson.annotations.SerializedName

/**
 * 未读更新主题提醒类
 */
data class UnreadUpdateReminder(
    @SerializedName("count")
    var count: Int = 0,

    @SerializedName("color_begin_at")
    var colorBeginAt: Int = 0,

    @SerializedName("color_length")
    var colorLength: Int = 0,

    @SerializedName("text")
    var text: String?,

    @SerializedName("icon_image")
    var iconImage: String?
)
