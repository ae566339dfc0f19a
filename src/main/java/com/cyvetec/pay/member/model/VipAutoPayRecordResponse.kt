package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 包月自动续费记录
 */
data class VipAutoPayRecordResponse(
    @SerializedName("since")
    val since: Int = 0,

    /**
     * 续费记录
     */
    @SerializedName("list")
    val payRecordList: ArrayList<Any>? = null
): BaseModel()
