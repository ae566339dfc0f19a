package com.cyvetec.comic.rest.track

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 功能描述：支付过程中返回的数据
 */
data class PayCommonResponse(
    @SerializedName("comic_buy_common")
    var comicBuyCommon: Any?,
    @SerializedName("comic_pay_common")
    var comicPayCommon: Any?,
    @SerializedName("kkb_common")
    var kkbCommon: Any?,
    @SerializedName("pay_user_common")
    var payUserCommon: Any?,
    @SerializedName("vip_common")
    var vipCommon: Any?
) : BaseModel()
