/*
 * Starts preloading a reward video ad for ad_pos_id at the page's request. If ad_pos_id is missing
 * or empty, or there are no params at all, the page gets a 400 response. Otherwise
 * RewardVideoParams built from context_id and the id go to RewardVideoAdProvider.preload. An OK
 * reply with no data is sent as soon as that call returns.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONObject

class AdPreLoadVideoEvent(processor: EventProcessor) :
    Event(processor, PermissionLevel.OPEN) {
    override fun handleEvent(callbackId: String?, paramsJo: JSONObject?) {
        val adPosId =
            paramsJo?.optString("ad_pos_id")
        val adType = paramsJo?.optString("ad_type")
        val contextId = paramsJo?.optString("context_id")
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
        RewardVideoAdProvider.preload(params)
        sendResponse(callbackId, okResponse(null))
    }

    companion object {
    }
}
