package com.cyvetec.comic.manager

import com.google.gson.annotations.SerializedName

/**
 * 这里存放网络原始返回数据
 */
data class WebUrl(
    @SerializedName("url_key")
    val urlKey: String? = null,
    @SerializedName("url_value")
    val urlValue: WebUrlValue? = null
)
