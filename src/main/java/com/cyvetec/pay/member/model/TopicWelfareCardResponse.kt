package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 绑定的专区福利响应
 */
data class TopicWelfareCardResponse(
    /**
     * 福利列表
     */
     @SerializedName("cards")
    val cardList: ArrayList<TopicWelfareCard>? = null,
    /** 会员位id */
    var bannerId: Long = 0
):BaseModel()
