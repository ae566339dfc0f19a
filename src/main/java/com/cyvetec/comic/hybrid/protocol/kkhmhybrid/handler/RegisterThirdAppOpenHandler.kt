/*
 * Tells the page how a third-party app launch turned out. While started, the handler is registered
 * with LaunchThirdAppManager and stores the latest result passed to onResult. It reports that
 * result on the next onResume: success when launchResult is true, otherwise a business error with
 * failMsg, with the schema data in both cases.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.hybrid.manager.LaunchAppResult
import com.cyvetec.comic.hybrid.manager.LaunchThirdAppManager
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONObject
import unnamed.ProtocolError

@HybridEvent
class RegisterThirdAppOpenHandler : AbsHybridHandler(PermissionLevel.OPEN), LaunchThirdAppManager.ResultCallback {
    private var launchResult: LaunchAppResult? = null

    override fun onResult(launchResult: LaunchAppResult) {
        this.launchResult = launchResult
    }

    /**
     * Empty because results are pushed from onResume rather than answered per request.
     */
    override fun handleRequest(request: Request, cb: EventCallback) {
    }

    override fun isPersistent() = true

    override fun onStart() {
        super.onStart()
        LaunchThirdAppManager.addResultCallback(this)
    }

    override fun onResume() {
        super.onResume()
        if (launchResult == null) return
        try {
            val data = JSONObject(SchemaData(launchResult?.schema).toJsonString())
            if (launchResult?.launchResult == true) {
                sendSuccessResponse(data)
            } else {
                sendResponse(ProtocolError.BIZ_ERROR.code, launchResult?.failMsg, data)
            }
        } catch (e: Exception) {
            sendResponse(ProtocolError.BIZ_ERROR.code, e.message)
        }
        // Cleared after sending, so a later resume without a new launch sends nothing.
        launchResult = null
    }


    override fun onStop() {
        super.onStop()
        LaunchThirdAppManager.removeResultCallback(this)
    }
}
