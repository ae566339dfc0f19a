/*
 * Carries the coupon pop-up style code and the two texts used by styles 1 and 2, all mutable and
 * defaulting to 0 or null.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

/**
 * 全局优惠券信息
 */
data class PayLayerCouponInfo(
        @SerializedName("pop_up_type")
        var type: Int = 0, //弹层引导券弹层样式
        @SerializedName("consume_out_text1")
        var picText1: String? = null,//弹层样式1需要显示的文案
        @SerializedName("consume_out_text2")
        var picText2: String? = null //弹层样式2需要显示的文案
) {
    companion object {}

}
