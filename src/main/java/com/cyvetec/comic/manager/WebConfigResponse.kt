package com.cyvetec.comic.manager

import com.google.gson.annotations.SerializedName

/**
 * 这里存放网络原始返回数据
 */
class WebConfigResponse(
        @SerializedName("static_urls")
        val staticUrls: List<WebUrl>? = null
)
