package com.cyvetec.pay.kkb.track

import com.google.gson.annotations.SerializedName

/**
 * 会员埋点数据
 */

class VipTrackData(
    @SerializedName("is_vip")
    val isVip: Boolean = false,
    @SerializedName("vip_level")
    val vipLevel: Int = 0,
    @SerializedName("vip_duration")
    val vipDuration: Int = 0,
    @SerializedName("vip_count")
    val vipCount: Int = 0,
    @SerializedName("vip_description")
    val vipDescription: String? = null
)
