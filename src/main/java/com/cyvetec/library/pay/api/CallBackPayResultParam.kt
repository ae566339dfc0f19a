/*
 * Plain mutable holder for the final recharge outcome; RechargeManager.notifyRechargeResult passes
 * it unchanged to each registered listener's onRechargeResultChange, and it has no logic of its
 * own.
 */
package com.cyvetec.library.pay.api

/**
 * @description: 数据回调转换结果
 */
class CallBackPayResultParam {
    var awards: List<KkbAward>? = null
    var successBanner: KKBSuccessBanner? = null
    var message: String? = null
    /**
     * Defaults to 0 rather than null, so a result that was never set reads as 0.
     */
    var resultCode: Int? = 0
    var rechargeResult: RechargeResult? = null
    var orderId: String? = null
    var payAmount: Long = 0
    var discountAmount: Long = 0
    var giftValue: Long = 0
    var rechargeAmount: Long = 0
    var bonusValue: Long = 0
    var balance: Long = 0
    var topicId: Long = 0
    var topicTitle: String? = null
    var topicImageUrl: String? = null
    var presentAmount: Long = 0
    var voucherAmount: Long = 0
    var expireTime: Long = 0
}
