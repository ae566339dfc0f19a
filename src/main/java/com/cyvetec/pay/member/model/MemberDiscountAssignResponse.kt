/*
 * Gson-mapped result of assigning a spend coupon: coupon id, display text, price limit and coupon
 * amount, each null when the key is absent.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.comic.model.MemberNavActionModel

data class MemberDiscountAssignResponse(
    @SerializedName("spend_coupon_id")
    val couponId: Long?,
    @SerializedName("spend_coupon_text")
    val spendCouponText: String?,
    @SerializedName("price_limit")
    val priceLimit: Long?,
    @SerializedName("coupon_amount")
    val couponAmount: Long?
) : BaseModel() {
    /**
     * Declared outside the constructor, so data-class copy, equals and hashCode ignore it.
     */
    var buttonActionTarget: MemberNavActionModel? = null
}
