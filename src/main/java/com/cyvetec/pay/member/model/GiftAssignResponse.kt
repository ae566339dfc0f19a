package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
领取结构
 */
data class GiftAssignResponse (
    @SerializedName("assign_result")
    val giftAssignResult: GiftAssignResult? = null
) : BaseModel()
