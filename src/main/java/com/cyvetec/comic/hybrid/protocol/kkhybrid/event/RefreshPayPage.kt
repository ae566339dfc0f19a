/*
 * Posts an H5RefreshPayPageEvent over EventBus and replies with an empty OK object, but only when
 * the refresh parameter is the boolean true. A string "true", any other value, or no params does
 * nothing and sends no reply.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor
import com.cyvetec.pay.comic.event.H5RefreshPayPageEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 通知刷新支付页面
 */
class RefreshPayPage(processor: EventProcessor) : Event(processor) {
    override fun handleEvent(callbackId: String?, paramsJo: JSONObject?) {
        val refresh = paramsJo?.opt("refresh") as? Boolean
        if (refresh == true) {
            EventBus.getDefault()
                .post(H5RefreshPayPageEvent())
            processor.sendCallback(callbackId, okResponse(JSONObject()))
        }
    }

    companion object {
    }
}
