/*
 * Holds the copy texts and banner lists for a pay item, which Gson fills from the snake_case keys
 * named in each @SerializedName. Every field defaults to null, so any key missing from the
 * response leaves its field null. Callers read the fields directly and can call
 * hasBottomVipBanners before using the bottom VIP banner list.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.utils.CollectionUtils

/**
 * 商品文案信息
 */
data class PayItemTextInfo(
    @SerializedName("default_copywriting")
    val defaultText: String? = null,//默认推荐文案
    @SerializedName("vip_recharge_remind")
    val vipRechargeRemind: String? = null,//vip文案
    @SerializedName("save")
    val save: String? = null,
    @SerializedName("top_banners")
    val topBanners: List<PriorityBanner>? = null,
    @SerializedName("bottom_banners")
    val bottomBanners: List<PriorityBanner>? = null,
    @SerializedName("vip_discount_text")
    val vipDiscountText: String? = null,
    @SerializedName("price_remain_text")
    val priceText: String? = null,
    @SerializedName("red_packet_text")
    val voucherText: String? = null,
    @SerializedName("market_text")
    val payItemDesc: PayItemDesc? = null,
    @SerializedName("bottom_vip_banners")
    val bottomVipBanners: List<BottomVipBanner>? = null,
    @SerializedName("float_text_info")
    val floatTextInfo: PayFloatTextInfo? = null,
    @SerializedName("discount_label")
    val titleLabelInfo: PayTitleLabelInfo? = null
) {

    /**
     * Returns the negation of CollectionUtils.isEmpty on the nullable list as it stands, with no
     * null check of its own here.
     */
    fun hasBottomVipBanners(): Boolean {
        return !CollectionUtils.isEmpty(bottomVipBanners)
    }

}
