/*
 * Tells the page whether a rewarded video ad is ready for a given ad_pos_id and optional
 * context_id. Missing data produces a blank-field error that names ad_pos_id. A failed
 * validateAdPosId ends the request here with no further reply. Otherwise the reply carries status
 * 1 when the ad is ready and 0 when it is not.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.cyvetec.library.base.utils.ResourcesUtils
import org.json.JSONObject

@HybridEvent
class GetVideoIsReadyHandler : AbsAdHandler() {

    override fun handleRequest(request: Request, callback: EventCallback) {
        if (request.data == null) {
            sendResponse(ErrorMessage.BLANK_FIELD.code, ResourcesUtils.getFormattedString(ErrorMessage.BLANK_FIELD.resId, "ad_pos_id"))
            return
        } else if (!validateAdPosId(request)) {
            return
        }
        val params = request.data!!
        val posId = params.getString("ad_pos_id")
        // optString yields an empty string when context_id is absent.
        val contextId = request.data!!.optString("context_id")

        val result = JSONObject().apply {
            put("status", if (RewardVideoAdProvider.isReady(RewardVideoParams(contextId, posId))) 1 else 0)
        }
        sendSuccessResponse(result)
    }

    override fun isUIThread(): Boolean = true;


    companion object {}
}
