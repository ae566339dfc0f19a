/*
 * Lets the page switch the host activity between landscape and portrait and toggle full screen.
 * handleRequest checks both optional flags and applies orientation before full screen. It always
 * answers {"status":1}, even when neither flag is sent. The handler reports itself as a UI-thread
 * handler, and updateOrientation casts the presenter's context to Activity.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.app.Activity
import android.content.pm.ActivityInfo
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONObject

@HybridEvent
class SetScreenDisplayModeHandler : AbsHybridHandler() {

    override fun permissionLevel(): PermissionLevel = PermissionLevel.OPEN

    override fun handleRequest(request: Request, callback: EventCallback) {
        // Each flag is checked against the values 1 and 0, and a missing flag is allowed.
        checkParamValueAllowingMissing(
            request.params,
            "full_screen",
            1,
            0
        )
        checkParamValueAllowingMissing(
            request.params,
            "type",
            1,
            0
        )
        // Comparing with true turns a null params or a missing key into false.
        val hasFullscreenParam = true == request.params?.has("full_screen")
        val hasOrientationParam = true == request.params?.has("type")
        if (!hasFullscreenParam && !hasOrientationParam) {
            sendSuccessResponse(buildStatusResponse(1))
            return
        }
        // Orientation is applied before full screen; a flag that is absent leaves its setting as it is.
        if (hasOrientationParam) updateOrientation(request)
        if (hasFullscreenParam) updateFullScreen(request)
        sendSuccessResponse(buildStatusResponse(1))
    }

    private fun updateFullScreen(request: Request?) {
        // Called only when full_screen is present, so getInt finds it.
        val fullscreenVal = request?.params != null && request.params!!.getInt("full_screen") == 1
        presenter.setFullScreen(fullscreenVal)
    }

    private fun updateOrientation(request: Request?) {
        // The cast throws ClassCastException if the presenter's context is not an Activity.
        val ctx = presenter.getContext() as Activity
        val curBrowserOrientation = ctx.requestedOrientation

        // Called only when type is present.
        val type = request?.params?.optInt("type")
        when {
            type == 1 -> {
                // Returns early when the activity already requests landscape, so the same
                // orientation is not requested again.
                if (curBrowserOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return
                }
                ctx.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            type == 0 -> {
                if (curBrowserOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    return
                }
                ctx.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    private fun buildStatusResponse(status: Int): JSONObject {
        return JSONObject().apply {
            put("status", status)
        }
    }


    companion object {}

    override fun isUIThread(): Boolean {
        return true
    }
}
