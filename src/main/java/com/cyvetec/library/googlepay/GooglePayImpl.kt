/*
 * Google Play implementation of the pay channel, built on the inherited order state. A pure pay
 * makes sure the billing client is connected, then starts a purchase from the current order
 * response. connect sets up the billing status, and startPay hands a purchase token to
 * GoogleSIapClient.consumeAsync. The auto-continue entry point does nothing here.
 */
package com.cyvetec.library.googlepay

import android.app.Activity
import com.cyvetec.annotation.pay.PayChannel
import com.cyvetec.library.pay.api.PayLogger
import com.cyvetec.library.pay.api.google.GooglePay

@PayChannel
class GooglePayImpl : GooglePay() {

    /**
     * Left empty, so an auto-continue pay starts no purchase flow in this channel.
     */
    override fun innerStartAutoContinuePay(activity: Activity) {
    }

    override fun innerStartPurePay(activity: Activity) {
        startGooglePay(activity)
    }

    override fun connect(activity: Activity) {
        GoogleSIapClient.initGoogleIAPStatus(activity)
    }

    override fun startPay(purchaseToken: String) {
        GoogleSIapClient.consumeAsync(purchaseToken)
    }

    /**
     * 启动购买流程
     */
    private fun startGooglePay(activity: Activity?) {
        PayLogger.logDebug("GooglePayImpl", "start GooglePayImpl")
        // A null activity is skipped silently, so no purchase starts.
        activity?.let {
            createPurchaseIntent(it)
        }
    }

    /**
     * 创建订单并启动google play的dialog
     */
    private fun createPurchaseIntent(activity: Activity) {
        PayLogger.logDebug(
            "GooglePayImpl",
            "create Google order and launch Google pay dialog, isAutoContinuePay : $isAutoContinuePay"
        )
        // 检查设备是否有可用的Google Play Billing服务
        if (GoogleSIapClient.billingClient.isReady()) {
            launchGooglePay(activity)
        } else {
            GoogleSIapClient.connectToPlayBillingService(activity,
                {
                    // 连接失败时不做处理
                },
                {
                    launchGooglePay(activity)
                })
        }

    }

    private fun launchGooglePay(activity: Activity) {
        // Missing order fields become empty strings, so tryBuy always receives non-null arguments
        // even when orderResponse is null.
        val googleGoodId = orderResponse?.payOrder?.googleGoodId ?: ""
        val payData = orderResponse?.payData ?: ""
        val orderId = orderResponse?.payOrder?.orderId ?: ""
        GoogleSIapClient.tryBuy(activity, googleGoodId, payData, orderId)
    }

    companion object {}
}
