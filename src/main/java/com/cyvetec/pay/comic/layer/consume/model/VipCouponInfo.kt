package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

/**
 *
 * VIP优惠券使用信息
 */
data class VipCouponInfo(
    @SerializedName("spend_coupon_id")
    var spendCouponId: String? = null,

    @SerializedName("spend_coupon_record_id")
    var couponRecordId: String? = null,

    @SerializedName("price_limit")
    var priceLimit: Long? = null,

    @SerializedName("coupon_amount")
    var couponAmount: Long? = null
)
