/*
 * Dispatches a created pay order to the pay channel matching its payType, and routes Google
 * purchase tokens to the channel under key 27. Before paying, the channel is wired to the given
 * TranslucentPayActivity as its activity, callback activity and intent processor. Mode 2 with a
 * pay order whose isCommonPayAutoContinue() is false starts the auto-continue flow; every other
 * case starts a pure pay.
 */
package com.cyvetec.pay.tripartie.core.recharge

import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.pay.api.CreatePayOrderResponse
import com.cyvetec.library.pay.api.IntentProcessor
import com.cyvetec.library.pay.api.PayChannelFactory
import com.cyvetec.library.pay.api.google.GooglePay
import com.cyvetec.pay.tracker.PayExceptionInfo
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.entry.activity.TranslucentPayActivity
import com.cyvetec.pay.tripartie.param.PayFlow

/**
 * 支付跟进实体获取辅助类
 *
 */
object RechargeHelper {

	private val TAG = "KKMH " + RechargeHelper::class.java.simpleName

	fun getTag(): String {
		return TAG
	}

	/**跟进获取的支付订单实体，选择相应的支付方式支付*/
	fun startPay(activity: TranslucentPayActivity?, orderResponse: CreatePayOrderResponse) {
		// Mode 0 never takes the auto-continue branch, so this ends in startPurePay whenever the
		// activity and channel are available.
		startPayWithMode(activity, orderResponse, 0)
	}

	/**跟进订单实体，选择相应的支付方式支付*/
	fun startPayWithMode(activity: TranslucentPayActivity?, response: CreatePayOrderResponse?, i: Int) {
		LogUtil.logTagged(TAG, "startPay,  " + i)
		// A missing or destroyed activity, or a null response, returns silently without any error
		// report, unlike a missing channel below.
		if (activity == null || Utility.isDestroyed(activity) || response == null) {
			return
		}
		val kkPay = PayChannelFactory.getPayChannel(response.payType)
		if (kkPay == null) {
			LogUtil.logTagged(TAG, "kkpay is null,  " + response.payType)
			PayFlowManager.reportFlowError(PayFlow.Error, "kkPay is null" + response.payType, "kkPay is null", null, null, PayExceptionInfo("支付", "支付参数为空"))
			return
		}
		// The activity gets the channel as its intent processor, so results delivered to
		// TranslucentPayActivity reach this channel; the cast throws if the channel does not
		// implement IntentProcessor.
		activity.setIntentProcessor(kkPay as IntentProcessor)
		kkPay.callbackActivity = TranslucentPayActivity::class.java
		kkPay.activity = activity
		// Example: i = 2 with a payOrder whose isCommonPayAutoContinue() is false goes to
		// startAutoContinuePay; i = 2 with a null payOrder, or any other i, falls through to pure
		// pay with isAutoContinuePay reset to false.
		if (i == 2) {
			val payOrder = response.payOrder
			if (payOrder != null && !payOrder.isCommonPayAutoContinue()) {
				kkPay.isAutoContinuePay = true
				kkPay.startAutoContinuePay(activity, response)
				return
			}
		}
		kkPay.isAutoContinuePay = false
		kkPay.startPurePay(activity, response)
	}

	/**处理Google支付回调*/
	fun handleGooglePurchase(purchaseToken: String) {
		val pay = PayChannelFactory.getPayChannel(27)
		// The token is handled only when the channel under 27 is a GooglePay; a null or other
		// channel reports a failure and drops the token.
		if (pay !is GooglePay) {
			LogUtil.logTagged(TAG, "kkpay is null")
			PayFlowManager.reportPayFailure("kkPay is null", "kkPay is null", null, null)
			return
		}
		pay.startPay(purchaseToken)
	}
}
