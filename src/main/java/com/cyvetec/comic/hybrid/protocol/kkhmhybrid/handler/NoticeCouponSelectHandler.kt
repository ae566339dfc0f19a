/*
 * Registers a hybrid event handler whose handle method leaves the request and callback untouched
 * and sends no response.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request

@HybridEvent
class NoticeCouponSelectHandler : AbsHybridHandler() {

    override fun handle(request: Request, callback: EventCallback) {
    }
}
