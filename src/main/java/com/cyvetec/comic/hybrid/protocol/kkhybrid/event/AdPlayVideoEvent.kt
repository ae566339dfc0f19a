/*
 * Plays a reward video ad when the page asks for one. handleEvent requires both context_id and
 * ad_pos_id and parses the optional extra JSON into RewardVideoExtra. It binds the processor's
 * context into RewardVideoParams and asks RewardVideoAdProvider to show the ad on that context if
 * it is an Activity. Only a failed show is reported back, as {"status": 0}; a successful show
 * sends nothing from here. onDestroy clears the provider's preload unit id.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event

import android.app.Activity
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor
import com.cyvetec.library.ad.model.RewardVideoExtra
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdShowCallback
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.librarybase.listener.OnDestroyListener
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONObject

class AdPlayVideoEvent(processor: EventProcessor) :
    Event(processor, PermissionLevel.OPEN), OnDestroyListener {
    override fun handleEvent(callbackId: String?, paramsJo: JSONObject?) {
        val contextId = paramsJo?.optString("context_id")
        val adPosId = paramsJo?.optString("ad_pos_id")
        val adType = paramsJo?.optString("ad_type")
        val extraString = paramsJo?.optString("extra")
        // If either id is missing or empty, the reply is 400 with both values in the message; a
        // null params object gives "context_id=null,ad_pos_id=null".
        if (contextId.isNullOrEmpty() || adPosId.isNullOrEmpty()) {
            sendResponse(
                callbackId,
                buildResponseWithCode(
                    400, "param not null check err! " + "context_id=" + contextId + ",ad_pos_id=" + adPosId,
                    null
                )
            )
            return
        }
        // extra may be absent or malformed; whatever fromJson returns is passed on as is.
        val extra =
            GsonUtil.fromJson(
                extraString,
                RewardVideoExtra::class.java
            )
        val params = RewardVideoParams(
            contextId, adPosId, extra
        )
        if (processor != null) {
            params.bindContext(processor.context)
        }
        // A context that is not an Activity is passed as null.
        RewardVideoAdProvider.show(
            processor.context as? Activity,
            params,
            object :
                RewardVideoAdShowCallback {
                // The failure code and message are dropped, so the page only ever sees status 0
                // for a failure.
                override fun onShowFailed(i: Int, errorMsg: String) {
                    sendStatus(callbackId, STATUS_IDLE)
                }
            })
    }

    private fun sendStatus(callbackId: String?, status: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("status", status)
        sendResponse(callbackId, okResponse(jsonObject))
    }

    override fun onDestroy() {
        RewardVideoAdProvider.resetPreloadUnitId()
    }

    /**
     * Of these constants, only STATUS_IDLE is used in this class.
     */
    companion object {
        private const val STATUS_IDLE = 0
        private const val STATUS_LOADED = 1
        private const val STATUS_PLAYING = 2
        private const val STATUS_PAUSED = 3
        private const val STATUS_COMPLETED = 4
        private const val STATUS_FAILED = 5
    }
}
