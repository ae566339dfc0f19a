/*
 * Answers a page query on whether a reward video ad is ready for a given ad_pos_id. If ad_pos_id
 * is missing or empty, the page gets a 400 response. Otherwise context_id and the id build
 * RewardVideoParams, and the reply is {"status": 1} when RewardVideoAdProvider.isReady returns
 * true, else {"status": 0}.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONObject

class AdIsReadyVideoEvent(processor: EventProcessor) :
    Event(processor, PermissionLevel.OPEN) {
    override fun handleEvent(callbackId: String?, paramsJo: JSONObject?) {
        var model = 0
        val adPosId =
            paramsJo?.optString("ad_pos_id")
        val adType = paramsJo?.optString("ad_type")
        val contextId = paramsJo?.optString("context_id")
        // A null params object makes adPosId null, which isNullOrEmpty also catches, so that case
        // also ends in the 400 reply.
        if (adPosId.isNullOrEmpty()) {
            sendResponse(
                callbackId,
                buildResponseWithCode(
                    400, "ad_pos_id is null", null
                )
            )
            return
        }
        val params = RewardVideoParams(
            contextId, adPosId
        )
        if (RewardVideoAdProvider.isReady(params)) {
            model = 1
        }
        val jsonObject = JSONObject()
        jsonObject.put("status", model)
        sendResponse(callbackId, okResponse(jsonObject))
    }

    companion object {
    }
}
