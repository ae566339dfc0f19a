/*
 * Reports to the web page whether system notifications are enabled for the presenter's context.
 * The success response carries status 1 when they are and 0 otherwise.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.utils.SystemUtils
import org.json.JSONObject

@HybridEvent
class OpenPushHandler : AbsHybridHandler() {
    override fun handle(request: Request, callback: EventCallback) {
        val status = if (SystemUtils.isNotificationEnabled(presenter.getContext())) 1 else 0
        sendSuccessResponse(callback, JSONObject().apply {
            put("status", status)
        })
    }
}
