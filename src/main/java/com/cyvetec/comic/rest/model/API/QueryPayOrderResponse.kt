/*
 * Gson model of the pay order query reply. It groups the order detail, account wallet, VIP and KB
 * charge results, task benefits, awards and the success banner. Every field may be absent, and the
 * two helpers flatten mAssignBenefits into display strings.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.ChargeWallet
import com.cyvetec.comic.rest.model.KBChargeResult
import com.cyvetec.comic.rest.model.VipRechargeOrderResult
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.library.pay.api.KKBSuccessBanner
import com.cyvetec.library.pay.api.KkbAward
import com.cyvetec.library.pay.api.PayOrderDetailResponse
import com.cyvetec.pay.comic.model.AssignBenefits

/**
 *
 * 订单详情-查询接口 返回包装类
 */
data class QueryPayOrderResponse(

    @SerializedName("pay_order")
    var payOrder: PayOrderDetailResponse? = null,

    @SerializedName("user_account")
    var mChargeWallet: ChargeWallet? = null,

    @SerializedName("vip_charge_result")
    var vipRechargeOrderResult: VipRechargeOrderResult? = null,
    // 宣导-自动续费
    @SerializedName("pay_order_renew_title")
    var autoContinueTitle: String? = null,

    @SerializedName("kb_charge_result")
    var mKbChargeResult: KBChargeResult? = null,
    //任务福利
    @SerializedName("assign_benefits")
    var mAssignBenefits: List<AssignBenefits>? = null,
    @SerializedName("bus_info")
    var trackInfo: Any? = null,
    //奖励列表(可选)
    @SerializedName("award_list")
    val awardList: List<KkbAward>? = null,
    //奖励类型: 0:默认;1:优惠券;
    @SerializedName("award_show_type")
    val awardShowType: Int? = AWARD_SHOW_TYPE_0,
    //成功页Banner图片
    @SerializedName("success_banner")
    val successBanner: KKBSuccessBanner? = null

) : BaseModel() {
    /**
     * Returns one entry per benefit in list order, using an empty string for a missing title;
     * returns an empty list when mAssignBenefits is null.
     */
    fun getAdWardType(): List<String> {
        val list = ArrayList<String>()
        mAssignBenefits?.let {
            for (item in it) {
                list.add(item.title ?: "")
            }
        }
        return list
    }

    /**
     * Joins each benefit's title and content with no separator, so title "VIP" and content "3
     * days" give "VIP3 days"; returns an empty list when mAssignBenefits is null.
     */
    fun getAdwardName(): List<String> {
        val list = ArrayList<String>()
        mAssignBenefits?.let {
            for (item in it) {
                list.add(item.title + item.content)
            }
        }
        return list
    }

    /**
     * Values for awardShowType, whose constructor default is AWARD_SHOW_TYPE_0.
     */
    companion object {
        const val AWARD_SHOW_TYPE_0 = 0//默认
        const val AWARD_SHOW_TYPE_COUPON = 1//优惠券
    }
}
