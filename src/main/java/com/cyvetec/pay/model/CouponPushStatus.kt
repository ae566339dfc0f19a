/*
 * Carries the wait_free_notice value from the server, defaulting to 0 when absent.
 */
package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class CouponPushStatus(
    @SerializedName(value = "wait_free_notice") val waitFreeNotice: Int = 0
) : BaseModel()
