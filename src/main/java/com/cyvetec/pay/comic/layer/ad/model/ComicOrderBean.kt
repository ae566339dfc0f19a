package com.cyvetec.pay.comic.layer.ad.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 漫画订单信息
 */
data class ComicOrderBean(
    @SerializedName("status")
    var status: Int? = null
) : BaseModel()
