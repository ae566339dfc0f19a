/*
 * Opens the common payment screen with the presenter's context when the page calls this event; the
 * request is not read.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.pay.util.PayLaunchUtil

@HybridEvent
class CallPayActivityHandler : AbsHybridHandler() {
    override fun handleRequest(request: Request, callback: EventCallback) {
        PayLaunchUtil.openCommonPay(presenter.getContext())
    }

}
