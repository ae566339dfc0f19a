/*
 * Price breakdown for an item, from the original price through four separate deductions to the
 * selling price, plus display texts. Fields default to 0 or null, so a missing key reads as no
 * deduction.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

/**
 *  价格折扣信息
 */
data class PriceInfo(
    @SerializedName("origin_kk_currency")
    var originPrice: Int = 0,//原始价格
    @SerializedName("platform_deduction")
    var platformDiscount: Int = 0,//平台折扣
    @SerializedName("batch_purchase_deduction")
    var batchPayDiscount: Int = 0,//批量购买使用折扣
    @SerializedName("vip_deduction")
    var vipDiscount: Int = 0,//VIP使用折扣
    @SerializedName("red_packet_deduction")
    var voucherDiscount: Int = 0,//红包使用折扣
    @SerializedName("selling_kk_currency")
    var currentPrice: Int = 0,//当前商品最终售价
    @SerializedName("discount")
    var discount: Int = 0,
    @SerializedName("total_discount")
    var totalDiscount: Int = 0,
    @SerializedName("deduction_texts")
    var bubbleTextList: ArrayList<String>? = null,
    @SerializedName("icon_text")
    var iconText: String? = null,
    @SerializedName("tips")
    var tips: String? = null
) {

    /**
     * True when any of the four deductions is above 0, and discount and totalDiscount are not
     * consulted. For example, vipDiscount 10 with the other three at 0 gives true, while
     * totalDiscount 20 with all four at 0 gives false.
     */
    fun hasDiscount(): Boolean {
        return platformDiscount > 0 || batchPayDiscount > 0 || vipDiscount > 0 || voucherDiscount > 0
    }
}
