package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName

/**
 * 顶部文案
 */
data class AdBannerWordInfo(
    @SerializedName("text1")
    val topTipOne: String? = null,
    @SerializedName("text2")
    val topTipSecond: String? = null
)
