/*
 * Gson model for a claim result, with constants for the known status codes: success 1, failure 0,
 * repeat 18000 and exception 2005.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * class: AssignResultInfo
 * desc: 领取结果
 */
data class AssignResultInfo(
    @SerializedName("assign_status")
    val status: Int/*领取的结果*/
) : BaseModel() {
    companion object {
        // 领取成功
        const val ASSIGN_STATUS_OK = 1
        // 领取失败
        const val ASSIGN_STATUS_FAILD = 0
        // 领取重复
        const val ASSIGN_STATUS_REPEAT = 18000
        // 领取异常
        const val ASSIGN_STATUS_EXCEPTION = 2005
    }
}
