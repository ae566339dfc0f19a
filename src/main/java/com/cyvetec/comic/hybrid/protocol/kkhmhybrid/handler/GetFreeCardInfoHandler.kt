/*
 * Reports free data flow state to the hybrid caller: the flow type from FreeFlowManager, and
 * status 1 when free flow is active or 0 otherwise.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.freeflow.FreeFlowManager
import org.json.JSONObject

@HybridEvent
class GetFreeCardInfoHandler : AbsHybridHandler() {

    override fun handle(request: Request, callback: EventCallback) {
        sendSuccessResponse(callback, getCardInfo())
    }

    companion object {

        /**
         * Kept in the companion so the same payload can be built without a handler instance.
         */
        fun getCardInfo(): JSONObject {
            val result = JSONObject()
            result.put("kkflowtype", FreeFlowManager.getFlowType())
            result.put("status", if (FreeFlowManager.isFreeFlowActive()) 1 else 0)
            return result
        }
    }
}
