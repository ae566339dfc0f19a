/*
 * Accepts a coupon list event from the page and does nothing with it: handleEvent is empty, so no
 * callback is ever sent.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor
import org.json.JSONObject

class CouponListEvent(processor: EventProcessor) : Event(processor) {
    override fun handleEvent(callbackId: String?, paramsJo: JSONObject?) {}
    override fun requiresParam(): Boolean {
        return false
    }

    companion object {
    }
}
