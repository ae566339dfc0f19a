/*
 * Carries the last coupon amount from a reply, as a required Long.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class LastCouponResponse(
    @SerializedName("coupon_amount")
    val lastCouponAmount: Long
) : BaseModel()
