/*
 * Sets the action bar title from the page's title string and answers {"status":1}, running on the
 * UI thread.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONObject

@HybridEvent
class SetTitleHandler : AbsHybridHandler() {

    override fun permissionLevel() = PermissionLevel.OPEN

    override fun isUIThread() = true

    override fun handleRequest(request: Request, callback: EventCallback) {
        checkParamType(request.params, "title", String::class.java)
        // If getActionBar returns null, the title is skipped but the success reply is still sent.
        val actionBar = presenter.getActionBar()
        actionBar?.setTitle(request.params!!.getString("title"))
        sendSuccessResponse(buildStatusResponse(1))
    }

    private fun buildStatusResponse(status: Int): JSONObject {
        return JSONObject().apply {
            put("status", status)
        }
    }

    companion object {}
}
