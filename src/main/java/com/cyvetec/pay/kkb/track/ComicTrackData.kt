package com.cyvetec.pay.kkb.track

import com.google.gson.annotations.SerializedName

/**
 * 漫画埋点数据
 */

class ComicTrackData(
    @SerializedName("title")
    val title: String? = null
)
