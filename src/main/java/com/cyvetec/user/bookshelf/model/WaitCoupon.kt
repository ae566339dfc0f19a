/*
 * Holds wait-coupon state. BookShelfModel reads waitStatus 1 or 2, and the countdown stays a raw,
 * nullable string.
 */
package com.cyvetec.user.bookshelf.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class WaitCoupon(

    /**
     * 1领取用户 2正在等待
     * [WaitCoupon]
     */
    @SerializedName(value = "wait_status")
    var waitStatus: Int?,

    @SerializedName(value = "wait_count_down")
    var waitCountDown: String?

) : BaseModel()
