package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.layer.ad.model.AdInfoResponse

/**
 * 广告信息
 */
data class AdvViewInfo(
    @SerializedName("switch_buy_btn_text")
    var btnPayText: String? = null,
    @SerializedName("btn_text")
    var btnText: String? = null,
    @SerializedName("icon_text")
    var iconText: String? = null
) : AdInfoResponse()
