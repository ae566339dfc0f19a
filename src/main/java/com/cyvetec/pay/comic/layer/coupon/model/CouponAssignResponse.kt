/*
 * Models the coupon-specified charge response and turns it into the VipChargeTipInfo used by the
 * charge popup. convertToChargeTip copies the action, goods id, charge type, price tips and button
 * text across one field at a time, takes the coupon id from the nested vipCoupon, and sets a fixed
 * right-side tip text.
 */
package com.cyvetec.pay.comic.layer.coupon.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo

/**
 * 优惠券指定充值接口返回模型
 */
data class CouponAssignResponse(

        @SerializedName("activity_id") val activityId: Int,

        @SerializedName("direct_charge_type") val directChargeType: Int,

        @SerializedName("good_id") val goodId: String? = null,

        @SerializedName("origin_price_tip") val originalPriceTip: String? = null,

        @SerializedName("prevailing_price_tip") val prevailinglPriceTip: String? = null,

        @SerializedName("vip_coupon") val vipCoupon: VipCoupon? = null,

        @SerializedName("action_target") val action: ParcelableNavActionModel? = null,

        @SerializedName("price_btn_text") val priceBtnText: String? = null

) : BaseModel() {

    /**
     * 将优惠券指定充值模型转型成充值弹窗模型
     */
    fun convertToChargeTip(): VipChargeTipInfo {
        val model = VipChargeTipInfo()
        model.apply {
            // The labelled this is needed because, inside apply, both objects have fields with the
            // same names.
            this.action = this@CouponAssignResponse.action
            this.goodId = this@CouponAssignResponse.goodId
            this.directChargeType = this@CouponAssignResponse.directChargeType
            this.originTip = this@CouponAssignResponse.originalPriceTip
            this.currentTip = this@CouponAssignResponse.prevailinglPriceTip
            this.rightTip = "立即使用"
            // Stays null when the response has no vip_coupon, so the tip then carries no coupon
            // id.
            this.couponId = this@CouponAssignResponse.vipCoupon?.userCouponId
            this.priceBtnText = this@CouponAssignResponse.priceBtnText
        }
        return model

    }

}
