/*
 * Reports a share to the server through ShareBizInterface with no UI. A null text is sent as "" in
 * both the first and third arguments, and the call is silent and enqueued on NullUiContext.
 * Success and failure are only traced to the log.
 */
package com.cyvetec.library.share.biz

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.library.share.biz.net.ShareBizInterface

object ShareTracker {

    fun trackShare(text: String?) {
        val txt = text ?: ""
        ShareBizInterface.shareBizClient.trackShare(txt, "", txt, 0)
            .setSilent(true).enqueueOn(NullUiContext, object : UiCallBack<EmptyResponse> {
                override fun onSuccessful(dataResponse: EmptyResponse) {
                    // Returning early avoids building the JSON string when logging is off.
                    if (!LogUtils.enabled) return
                    LogUtils.trace("ShareTracker", "dataResponse: " + dataResponse.toJSON())
                }

                override fun onFailure(e: NetException) {
                    LogUtils.trace("ShareTracker", "onFailure: " + e.message)
                }
            })
    }

}
