/*
 * Holds one spend coupon's details from JSON: ids, price limit, amount, status and icon text. The
 * fields are private nullable vars filled by Gson, and any absent key stays null. Public read-only
 * properties expose all the fields except the record id.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

class VipDiscountDetailInfo {
    @SerializedName("spend_coupon_id")
    private var _couponId: Long? = null   // 优惠券id

    @SerializedName("spend_coupon_record_id")
    private var _couponRecordId: String? = null

    @SerializedName("price_limit")
    private var _priceLimit: Int? = null

    @SerializedName("coupon_amount")
    private var _couponAmount: Int? = null         // 优惠券金额

    @SerializedName("spend_coupon_status")
    private var _couponStatus: Int? = null         // 优惠券状态

    @SerializedName("icon_text")
    private var _iconText: String? = null

    val couponId get() = _couponId

    val priceLimit get() = _priceLimit

    val couponAmount get() = _couponAmount

    val couponStatus get() = _couponStatus

    val iconText get() = _iconText


    override fun equals(other: Any?): Boolean {
        // Two infos are equal only when all six fields match, with null matching null. Boxed
        // numbers compare by value.
        return if (this === other) true else (other is VipDiscountDetailInfo && _couponId == other._couponId && _couponRecordId == other._couponRecordId && _priceLimit == other._priceLimit && _couponAmount == other._couponAmount && _couponStatus == other._couponStatus && _iconText == other._iconText)
    }

    override fun hashCode(): Int {
        // Each null field contributes 0, so an info with every field null hashes to 0.
        var result = _couponId?.hashCode() ?: 0
        result = 31 * result + (_couponRecordId?.hashCode() ?: 0)
        result = 31 * result + (_priceLimit?.hashCode() ?: 0)
        result = 31 * result + (_couponAmount?.hashCode() ?: 0)
        result = 31 * result + (_couponStatus?.hashCode() ?: 0)
        result = 31 * result + (_iconText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VipDiscountDetailInfo(couponId=$_couponId, couponRecordId=$_couponRecordId, priceLimit=$_priceLimit, couponAmount=$_couponAmount, couponStatus=$_couponStatus, iconText=$_iconText)"
    }

    companion object {}
}
