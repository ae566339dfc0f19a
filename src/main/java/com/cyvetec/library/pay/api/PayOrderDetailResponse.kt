/*
 * Gson model of a recharge order. Amounts are in fen, and the pay type and cost type are integer
 * codes. The helper methods turn these codes into yes/no checks.
 */
package com.cyvetec.library.pay.api

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * @description: 充值订单详情返回参数
 */
class PayOrderDetailResponse : BaseModel() {
    @SerializedName("order_id")
    var orderId: String? = null

    /**
     * 用户txtid
     */
    @SerializedName("user_id")
    var user_id: String? = null

    @SerializedName("pay_type")
    var payType =
        0

    // 支付状态
    @SerializedName("pay_status")
    var pay_status = 0

    // 金币充值价值的人民币数,单位：分
    @SerializedName("order_fee")
    var orderFee: Long = 0L

    // 折扣后的支付价值，单位：分
    @SerializedName("pay_fee")
    var payFee = 0

    // 折扣 1, 2, 3, 4, 5 ,6, ....
    @SerializedName("discount")
    var discount = 0

    /**
     * Private; it is read only through isCommonPayAutoContinue (code 4) and isAutoContinueGood
     * (code 2), so at most one of these two checks is true.
     */
    @SerializedName("cost_type")
    private var costType = 0

    /**
     * 支付方式名称
     */
    @SerializedName("pay_type_name")
    val payTypeName: String? = null//支付方式名称

    @SerializedName("google_good_id")
    var googleGoodId: String? = null

    @SerializedName("huawei_good_id")
    var huaWeiGoodId: String? = null

    @SerializedName("recharge_value")
    var rechargeValue: Long = 0L

    fun isCommonPayAutoContinue(): Boolean {
        return costType == 4  //通用签约
    }

    fun isAutoContinueGood(): Boolean {
        return costType == 2  //需要连续包月
    }

    /**
     * True only when payType is 6 and the caller passes true; for example, payType 6 with false
     * gives false.
     */
    fun isUnionPay(enableUnionpay: Boolean): Boolean {
        return payType == 6 && enableUnionpay
    }

    //是否h5支付
    fun isH5Pay(): Boolean {
        // Two codes, 16 and 17, both count as H5; any other pay type gives false.
        return payType == 16 || payType == 17
    }
}
