/*
 * Holds the viewing and payment state that Gson reads from one JSON object; its companion
 * constants name some values of view_reason_code.
 */
package com.cyvetec.comic.rest.model.API.topicnew

import com.google.gson.annotations.SerializedName

/**
 * Some parameters have no default, so Kotlin makes no no-arg constructor and Gson builds the
 * object without one; missing keys then leave false, 0 or null rather than the declared defaults.
 */
data class PayInfo(
    @SerializedName("can_view") var canView: Boolean = false,
    @SerializedName("has_pay") var hasPay: Boolean = false,
    @SerializedName("is_free") var isFree: Boolean = false,
    @SerializedName("can_use_coupon") var canUseCoupon: Boolean = false,
    @SerializedName("advertisement_unlock") var advertisementUnlock: Boolean = false,
    @SerializedName("see_first_alert") var seeFirstAlert: String?,
    @SerializedName("expire_time") var expireTime: Long = 0,
    @SerializedName("vip_exclusive") var vipExclusive: Boolean = false,
    @SerializedName("vip_exclusive_text") var vipExclusiveText: String?,
    @SerializedName("special_offer_url") var specialOfferUrl: String?,
    @SerializedName("special_offer_id") var specialOfferId: Long = 0,
    @SerializedName("special_offer_text") var specialOfferText: String?,
    @SerializedName("has_coupon") var hasCoupon: Boolean = false,
    @SerializedName("coupon_producing") var couponProducing: Boolean = false,
    @SerializedName("view_reason_code") val unlockReason: Int,
    @SerializedName("middle_cover_url") var middleCoverUrl: String?


) {
    /**
     * Codes for unlockReason; any other code the server sends has no name here.
     */
    companion object {
        const val CAN_VIEW_REASON_DEFAULT = 0 // 不可看
        const val CAN_VIEW_REASON_VIP = 6 //为开卡可看
        const val CAN_VIEW_REASON_AD_UNLOCK = 10 //广告解锁可看
    }
}
