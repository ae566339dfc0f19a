package com.cyvetec.pay.comic.waitcoupon

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 等待券加速结果
 */
data class WaitAccelerateSuccess(
    @SerializedName(value = "is_speedup_success")
    val isSpeedupSuccess: Boolean?
) : BaseModel()
