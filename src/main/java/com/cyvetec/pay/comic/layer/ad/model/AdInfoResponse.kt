package com.cyvetec.pay.comic.layer.ad.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 激励视频广告信息
 */
open class AdInfoResponse(

    @SerializedName("business_id")
    var businessId: String? = null,

    @SerializedName("order_id")
    var orderId: String? = null,

    @SerializedName("pos_id")
    var posId: String? = null,

    @SerializedName("attach")
    var attach: String? = null,

    @SerializedName("unlock_days")
    var unlockDays: Int? = null,

    @SerializedName("sign")
    var sign: String? = null

) : BaseModel()
