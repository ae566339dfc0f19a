/*
 * Handles a page event by asking FreeFlowManager.activateKingCard with the processor's context. It
 * then replies with an OK response carrying no data; no parameter is read.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event

import android.content.Context
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor
import com.cyvetec.library.freeflow.FreeFlowManager
import org.json.JSONObject

class ActivateTKCard(processor: EventProcessor) : Event(processor) {

    override fun handleEvent(callbackId: String?, params: JSONObject?) {
        val context: Context = processor.context
        FreeFlowManager.activateKingCard(context)
        processor.sendCallback(callbackId, okResponse(null))
    }

    override fun requiresParam(): Boolean {
        return false
    }

    companion object {
    }
}
