/*
 * Passes page life-cycle notifications from the web page to the presenter. The event name is
 * mapped to a PageLifeCycleEventType, stamped with a timestamp and dispatched, and the call is
 * answered with success.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.webview.biz.controller.PageLifeCycleEventType
import com.library.hybrid.sdk.permission.PermissionLevel

@HybridEvent
class PageLifeCycleHandler : AbsHybridHandler(PermissionLevel.OPEN) {
    override fun handle(request: Request, callback: EventCallback) {
        checkParamType(request.params, "event", String::class.java, false)
        checkParamType(request.params, "timestamp", Long::class.java, true)
        // When timestamp is absent, optLong falls back to the current time in milliseconds.
        val timestamp = request.params!!.optLong("timestamp", System.currentTimeMillis())
        val eventName = request.params!!.getString("event")
        // Unknown event names map to null and are not dispatched, yet the request still gets a
        // success response.
        PageLifeCycleEventType.fromValue(eventName)?.apply {
            this.timestamp = timestamp
            presenter.dispatchLifeCycleEvent(this)
        }
        sendSuccessResponse(callback)

    }

    private companion object
}
