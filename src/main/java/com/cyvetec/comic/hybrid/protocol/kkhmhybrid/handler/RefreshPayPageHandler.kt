/*
 * Handles a page request that may refresh payment pages: if the Boolean refresh parameter is true,
 * it posts an H5RefreshPayPageEvent on the default EventBus.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.pay.comic.event.H5RefreshPayPageEvent
import org.greenrobot.eventbus.EventBus

@HybridEvent
class RefreshPayPageHandler : AbsHybridHandler() {

    companion object {
        const val REFRESH = "refresh"
    }

    override fun handleRequest(request: Request, cb: EventCallback) {
        checkParamType(request.params, REFRESH, Boolean::class.java)
        if (request.params!!.getBoolean(REFRESH)) {
            EventBus.getDefault().post(H5RefreshPayPageEvent())
        }
        // Success is sent for false as well, so the page always gets a reply even when nothing is
        // posted.
        sendSuccessResponse(cb)
    }
}
