package com.cyvetec.pay.comic.gamecard.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * Des: 卡片H5页面的配置数据
 */
data class DropCardH5Info(
    @SerializedName("cardPageUrl")
    val cardPageUrl: String? = null,
    @SerializedName("status")
    val status: Int = 0
): BaseModel()
