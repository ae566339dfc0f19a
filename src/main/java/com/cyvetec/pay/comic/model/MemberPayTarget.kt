/*
 * Order target read from JSON, holding a product id and an optional coupon record id.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

/**
 * 会员中心订单信息
 *
 * @param goodId            商品ID
 * @param couponId          服务器返回的快看劵信息
 */
data class MemberPayTarget(
    @SerializedName("good_id")
    var goodId: Long = 0,
    @SerializedName("coupon_record_id")
    var couponId: String? = null
) {
    fun canDirectPay(): Boolean {
        // Only a positive goodId allows direct payment, so the default of 0 does not.
        return goodId > 0
    }
}
