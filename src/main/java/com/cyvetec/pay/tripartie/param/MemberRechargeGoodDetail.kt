package com.cyvetec.pay.tripartie.param

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.library.net.model.BaseModel

/**
 * 会员充值商品详情数据封装类
 */
data class MemberRechargeGoodDetail(
    @SerializedName("member_good")
    val good: MemberRechargeDetailGood? = null,//充值商品
    @SerializedName("pay_types")
    val payTypes: List<PayType>? = null,//支付方式列表
    @SerializedName("pay_fee_limit")
    val payFeeLimit: Int,//充值功能是否禁用
    @SerializedName("member_recently_renew_status")
    val recentRenewStatus: Int,//最近续订状态
    @SerializedName("user_member_renew_status")
    val userRenewStatus: Int,//用户续订状态
    @SerializedName("default_good_id")
    val defaultGoodId: Long//默认选中的商品ID
) : BaseModel() {

    //充值功能是否禁用
    val isVipRechargeForbidden get(): Boolean = payFeeLimit == 1

}
