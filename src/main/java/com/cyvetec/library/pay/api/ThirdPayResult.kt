/*
 * Payload for onSDKPayResultChange; RechargeManager.notifyPayResultDetail builds it and leaves
 * isAutoContinue at its default.
 */
package com.cyvetec.library.pay.api

data class ThirdPayResult(
    val orderId: String? = "", //查单订单号
    val isAutoContinue: Boolean? = false, //是否需要展示连续包月引导
    val rechargeResult: RechargeResult?=null,// 支付结果
    val purchaseToken: String? = ""  //谷歌消耗token
)
