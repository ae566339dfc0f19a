/*
 * Collects a payment's outcome, such as its result code, error text, network exception and queried
 * order response, and converts it for other consumers. toCallBackParam copies values from the
 * queried order into a CallBackPayResultParam for the app. fillKkbRechargeTrack writes order
 * values into a tracking parameter. Both read queryResponse, so it should be set before either is
 * called; otherwise they produce defaults.
 */
package com.cyvetec.pay.tripartie.param

import com.cyvetec.comic.rest.model.API.QueryPayOrderResponse
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.pay.api.CallBackPayResultParam
import com.cyvetec.library.pay.api.RechargeResult

class PayResultParam {
    var resultCode: Int = 0//支付结果
    var errorMessage: String? = null //支付失败信息
    var rechargeType: Int = 0//充值类型
    var statusText: String = ""//充值状态
    val rechargeTitle: String? = null//充值标题
    var moneyPayType: MoneyPayType? = null // 支付方式性质
    var queryResponse: QueryPayOrderResponse? = null //查询订单结果
    var netException: NetException? = null
    var rechargeResult: RechargeResult? = null
    /**
     * Defaults to a no-op, so callers can invoke it without a null check.
     */
    var smsCallErrorAction: () -> Unit = {}
    var hasSmsError: Boolean? = false


    /**
     * 充值回参传递给app
     *
     */
    fun toCallBackParam(): CallBackPayResultParam {
        val callBackPayResultParam = CallBackPayResultParam()
        // When queryResponse is null, the new unfilled param is returned at once, so
        // rechargeResult is copied only when an order response exists.
        val itemPayUIDataEntity = queryResponse ?: return callBackPayResultParam
        callBackPayResultParam.rechargeResult = rechargeResult

        itemPayUIDataEntity.let {
            callBackPayResultParam.message = it.mKbChargeResult?.topicTitle
            // Numeric fields fall back to 0L when the response or its nested object is null; for
            // example, a missing payOrder gives a balance of 0.
            callBackPayResultParam.balance = it.payOrder?.rechargeValue ?: 0L
            callBackPayResultParam.giftValue = it.mKbChargeResult?.presentRedKkb ?: 0L
            callBackPayResultParam.bonusValue = it.mChargeWallet?.non_ios_balance ?: 0L
            callBackPayResultParam.orderId = it.mKbChargeResult?.topicImgUrl
            callBackPayResultParam.payAmount = it.mKbChargeResult?.presentRedPack ?: 0L
            callBackPayResultParam.discountAmount = it.mKbChargeResult?.redPackExpireAt ?: 0L
            callBackPayResultParam.rechargeAmount = it.mKbChargeResult?.topicId ?: 0L
            callBackPayResultParam.awards = it.awardList
            callBackPayResultParam.resultCode = it.awardShowType
            callBackPayResultParam.successBanner = it.successBanner
            callBackPayResultParam.topicId = it.mKbChargeResult?.topicId ?: 0L
            callBackPayResultParam.topicTitle = it.mKbChargeResult?.topicTitle
            callBackPayResultParam.topicImageUrl = it.mKbChargeResult?.topicImgUrl
            callBackPayResultParam.presentAmount = it.mKbChargeResult?.presentRedKkb ?: 0L
            callBackPayResultParam.voucherAmount = it.mKbChargeResult?.presentRedPack ?: 0L
            callBackPayResultParam.expireTime = it.mKbChargeResult?.redPackExpireAt ?: 0L
        }
        return callBackPayResultParam
    }

    /**
     * Does nothing for a null param. Otherwise it overwrites vipUser, orderAmount and stayTime,
     * using false or 0L when queryResponse or the nested value is null.
     */
    fun fillKkbRechargeTrack(param: KKbRechargeTrackParam?) {
        if (param == null)
            return
        param.vipUser = queryResponse?.mKbChargeResult?.isHasAc ?: false
        param.orderAmount = queryResponse?.mChargeWallet?.non_ios_balance ?: 0L
        param.stayTime = queryResponse?.mKbChargeResult?.presentRedPack?.let { it } ?: 0L
    }
}
