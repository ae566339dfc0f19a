/*
 * Module-wide registry of recharge listeners that broadcasts three kinds of event: SDK payment
 * result, consume result and final recharge result. Each notify method loops over the
 * copy-on-write list on the caller's thread. That loop sees a snapshot, so a listener added or
 * removed during a broadcast does not change the loop already running.
 */
package com.cyvetec.library.pay.api

import java.util.concurrent.CopyOnWriteArrayList

/**
 * @description: 充值管理器
 */
internal object RechargeManager {
    /**
     * 监听器集合
     */
    private val listeners: CopyOnWriteArrayList<RechargePayChangeListener> = CopyOnWriteArrayList()

    /**
     * 添加监听器，需要主动remove
     */
    @JvmStatic
    fun addListener(listener: RechargePayChangeListener?) {
        if (listener == null) {
            return
        }
        // Checking contains and then adding is not atomic by itself, so the lock stops two racing
        // calls from storing the same listener twice.
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * 移除监听
     */
    @JvmStatic
    fun removeListener(listener: RechargePayChangeListener?) {
        if (listener != null) {
            synchronized(listeners) { listeners.remove(listener) }
        }
    }

    /**
     * 通知，奖励浮层补发
     */
    fun notifyConsumeResult(purchaseToken: String, result: RechargeResult) {
        for (listener in listeners) {
            listener.onSDKConsumeResultChange(ThirdConsumeResult(purchaseToken, result))
        }
    }

    /**
     * 通知，支付结果
     */
    fun notifyPayResult(result: RechargeResult) {
        // Sends empty strings, not null, as the purchaseToken and the orderId.
        notifyPayResultDetail(result, "", "")

    }

    /**
     * 通知，调起第三方充值结果
     * 查单接口调用结果，具体到第三方支付是否失败
     */
    fun notifyPayResultDetail(result: RechargeResult, purchaseToken: String?, orderId: String?) {
        for (listener in listeners) {
            // isAutoContinue is not set here, so every ThirdPayResult sent from this method
            // carries its default of false.
            listener.onSDKPayResultChange(
                ThirdPayResult(
                    orderId = orderId,
                    rechargeResult = result,
                    purchaseToken = purchaseToken
                )
            )
        }
    }


    /**
     * 通知：充值最终的结果
     */
    fun notifyRechargeResult(param: CallBackPayResultParam) {
        for (listener in listeners) {
            listener.onRechargeResultChange(param)
        }
    }
}
