/*
 * Closes the hosting Activity first, then posts a RechargeH5PayEvent over EventBus. The event's
 * flag is true only when todata.orderData equals 0. A missing todata, a missing orderData (read as
 * -1) or any other number gives false. No callback is sent.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event

import android.app.Activity
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor
import com.cyvetec.pay.comic.event.RechargeH5PayEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * native充值拉起H5支付页面，h5支付完成后需要finish掉支付页面
 */
class H5PayToNative(processor: EventProcessor) : Event(processor) {
    override fun handleEvent(callbackId: String?, paramsJo: JSONObject?) {
        val context = processor.context as? Activity
        context?.finish()
        val orderData =
            paramsJo?.optJSONObject("todata")?.optInt("orderData", -1)
        EventBus.getDefault()
            .post(RechargeH5PayEvent(orderData != null && orderData == 0))
    }

    companion object {
    }
}
