package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 双重图片组合卡片样式数据模型
 */
data class DoublePictureNumberCardBannerResponse (

    /**
     * 卡片列表
     */
    @SerializedName("cards")
    val cardList: java.util.ArrayList<DoublePictureNumberCardBanner>? = null,

    /**
     * CardId
     */
    @SerializedName("banner_id")
    val bannerId: Long = 0
) : BaseModel()
