/*
 * Base class for one payment channel. Callers pass an activity and a created order. The class
 * stores the order, posts KKWakeupThirdPartyPayEvent on EventBus, and then calls a subclass hook
 * for either a one-off payment or an auto-renewing payment. Activity results and new intents go to
 * empty defaults that a channel may override.
 */
package com.cyvetec.library.pay.api

import android.app.Activity
import android.content.Intent
import com.cyvetec.library.base.proguard.IKeep
import com.cyvetec.library.pay.api.event.KKWakeupThirdPartyPayEvent
import org.greenrobot.eventbus.EventBus

/*
 * 不同充值方式的实现基类
 */
abstract class KKBasePay : IKeep, IntentProcessor {
    var callbackActivity: Class<*>? = null
    var activity: Activity? = null
    var orderResponse: CreatePayOrderResponse? = null

    //连续包月相关逻辑，参数解析和回调处理
    var isAutoContinuePay: Boolean? = false

    //设置授权码，授权成功后直接调用一下auth方法吧
    open fun auth(activity: Activity?, authToken: String?) {}

    /**
     * 发起支付
     */
    fun startPurePay(activity: Activity?, orderResponse: CreatePayOrderResponse?) {
        // If the activity or the order is null, the call returns silently: no event is posted and
        // no hook runs.
        if (orderResponse == null || activity == null) {
            return
        }
        // The order is stored before the hook runs, so innerStartPurePay can read orderResponse.
        this.orderResponse = orderResponse
        EventBus.getDefault().post(KKWakeupThirdPartyPayEvent())
        innerStartPurePay(activity)
    }

    abstract fun innerStartPurePay(activity: Activity)

    /**
     * 发起支付
     */
    fun startAutoContinuePay(activity: Activity?, orderResponse: CreatePayOrderResponse?) {
        if (orderResponse == null || activity == null) {
            return
        }
        this.orderResponse = orderResponse
        EventBus.getDefault().post(KKWakeupThirdPartyPayEvent())
        innerStartAutoContinuePay(activity)
    }

    abstract fun innerStartAutoContinuePay(activity: Activity)

    override fun handleActivityResultIntent(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun handleNewIntent(newIntent: Intent?) {}
}
