/*
 * Reports the free-flow type to the page and keeps it updated. handleRequest answers at once with
 * the current FreeFlowManager type. The handler is persistent and is registered on EventBus
 * between onStart and onStop, so each later FreeFlowStatusChangeEvent sends another response with
 * the new status.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.event.FreeFlowStatusChangeEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.freeflow.FreeFlowManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

@HybridEvent
class RegisterFreeFlowStatusHandler : AbsHybridHandler() {

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun handleRequest(request: Request, callback: EventCallback) {
        val json = JSONObject()
        json.put("kkflowtype", FreeFlowManager.getFlowType())
        sendSuccessResponse(callback, json)
    }

    override fun isPersistent(): Boolean {
        return true
    }

    /**
     * Replies through the handler's callback member rather than a request parameter, because these
     * events arrive outside any request.
     */
    @Subscribe
    fun handFreeFlowStatusChangeEvent(event: FreeFlowStatusChangeEvent) {
        val json = JSONObject()
        json.put("kkflowtype", event.getStatus())
        sendSuccessResponse(callback, json)
    }

}
