package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

/**
 * 漫画收费信息
 */
data class PayInfo(
    @SerializedName("advertisement_unlock")
    val advertisementUnlock: Boolean = false,
    @SerializedName("can_use_coupon")
    val canUseCoupon: Boolean = false,
    @SerializedName("can_view")
    val canView: Boolean = false,
    @SerializedName("expire_time")
    val expireTime: Long = 0L,
    @SerializedName("has_pay")
    val hasPay: Boolean = false,
    @SerializedName("is_free")
    val isFree: Boolean = false,
    @SerializedName("see_first_alert")
    val seeFirstAlert: String = "",
    @SerializedName("special_offer_id")
    val specialOfferId: Int = 0,
    @SerializedName("special_offer_text")
    val specialOfferText: String = "",
    @SerializedName("special_offer_url")
    val specialOfferUrl: String = "",
    @SerializedName("view_reason_code")
    val viewReasonCode: Int = 0,
    @SerializedName("vip_exclusive")
    val vipExclusive: Boolean = false,
    @SerializedName("vip_exclusive_text")
    val vipExclusiveText: String = "",
    @SerializedName("coupon_producing")
    val couponProducing: Boolean = false,
    @SerializedName("has_coupon")
    val hasCoupon: Boolean = false,
    @SerializedName("middle_cover_url")
    val middleCoverUrl: String = ""
)
