package com.cyvetec.pay.kkb.track

import com.google.gson.annotations.SerializedName

/**
 * 专题埋点数据
 */

class TopicTrackData(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("vip_only")
    val vipOnly: Boolean = false
)
