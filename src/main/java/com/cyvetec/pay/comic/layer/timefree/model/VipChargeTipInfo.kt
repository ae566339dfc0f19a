/*
 * Holds a VIP charge prompt for the time-free layer, filled from JSON by Gson through the
 * SerializedName keys. topicId and priceBtnText have no such key, so Gson maps them only by their
 * own field names. Otherwise they stay null until code sets them, which the var fields allow.
 */
package com.cyvetec.pay.comic.layer.timefree.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * Description : vip邀约提示信息
 *
 */

data class VipChargeTipInfo(
        // 顶部标题
        @SerializedName("text1")
        var currentTip: String? = null,
        // 右边文案
        @SerializedName("text2")
        var rightTip: String? = null,
        @SerializedName("text3")
        var originTip: String? = null,
        // 右上角标签
        @SerializedName("right_adv_button")
        val rightAdvButton: String? = null,
        // 底部边框文案
        @SerializedName("bubble_text")
        val bubbleText: String? = null,
        // 商品id
        @SerializedName("good_id")
        var goodId: String? = null,
        // 直接充值使用的类型
        @SerializedName("direct_charge_type")
        var directChargeType: Int? = null,
        // 充值引导页实体
        @SerializedName("action_target")
        var action: ParcelableNavActionModel? = null,
        var topicId: Long? = null,
        @SerializedName("coupon_record_id")
        var couponId: String? = null,
    //限免卡VIP引导底单标题
        @SerializedName("left_main_title")
        val leftMainTitle: String? = null,
    //限免卡立即开卡时展示的文案
        var priceBtnText: String? = null
) {
    /**
     * The empty companion object lets extension functions be declared on
     * VipChargeTipInfo.Companion.
     */
    companion object {}
}
