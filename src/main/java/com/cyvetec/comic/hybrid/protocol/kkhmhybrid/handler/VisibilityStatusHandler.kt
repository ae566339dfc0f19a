/*
 * Reports to the web page whether its webview is visible by sending {"webview_visible": 1 or 0}
 * through the inherited callback. A request maps getState() of 2 to 1 and any other state to 0.
 * onResume sends 1 after super.onResume, and onPause sends 0 before super.onPause. A value equal
 * to the last one sent is dropped, so only changes reach the page.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONObject

@HybridEvent
class VisibilityStatusHandler : AbsHybridHandler(PermissionLevel.OPEN) {
    override fun handle(request: Request, callback: EventCallback) {
        // 状态为 2 时视为可见
        updateVisibility(if (getState() == 2) 1 else 0)
    }

    /**
     * Starts at -1, which never equals 0 or 1, so the first update made while the callback is set
     * always goes out.
     */
    private var lastVisibility = -1
    private fun updateVisibility(visibilityStatus: Int) {
        if (callback == null) return
        if (lastVisibility == visibilityStatus) return
        lastVisibility = visibilityStatus
        val jsonPayload = JSONObject()
        jsonPayload.put("webview_visible", visibilityStatus)
        sendSuccessResponse(callback!!, jsonPayload)
    }

    override fun onResume() {
        super.onResume()
        updateVisibility(1)
    }

    override fun onPause() {
        updateVisibility(0)
        super.onPause()
    }

    override fun isPersistent(): Boolean {
        return true
    }
}
