/*
 * Mutable holder for a goods id and its child banners; it defines no equals, so instances compare
 * by identity.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

class BenefitBanner {
    @SerializedName("good_id")
    var goodId: Long = 0
    @SerializedName("banners")
    var banners: List<BenefitChildBanner>? = null
    //权益透传签名
    @SerializedName("sign")
    var sign: String? = null
    //日志
    @SerializedName("assign_info")
    var assignInfo: String? = null
    //多选
    var extra: String? = null
}
