/*
 * Shows a toast for a hybrid request and replies with status 1. Style 1 validates text plus
 * optional time and type, then uses KKToast.appendColoredText when type is 2 and an activity toast
 * otherwise. Style 2 skips the toast but still replies.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.app.Activity
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.ui.toast.KKToast
import com.library.hybrid.sdk.permission.PermissionLevel
import org.json.JSONObject

@HybridEvent
class ShowTipsHandler : AbsHybridHandler(PermissionLevel.OPEN) {

    override fun isUIThread(): Boolean {
        return true
    }

    override fun handle(request: Request, callback: EventCallback) {
        checkParamValue(request.data, "style", 1, 2)
        val jsonObject = request.data!!
        val style = jsonObject.getInt("style")
        if (style != 2) {
            checkParamType(request.data, "text", String::class.java)
            // time and type are optional, so optInt gives 0 when they are absent, which picks the
            // activity toast with duration 0.
            checkParamType(request.data, "time", Int::class.java, true)
            checkParamType(request.data, "type", Int::class.java, true)
            val json = request.data!!
            val text = json.getString("text")
            val length = json.optInt("time")
            val type = json.optInt("type")
            if (type == 2) {
                KKToast.appendColoredText(text, toToastDuration(length)).show()
            }else{
                KKToast.makeActivityTextWithDuration(presenter.getContext() as Activity, text, toToastDuration(length)).show()
            }
        }
        sendStatus(1)
    }
    private fun sendStatus(status: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("status", status)
        // Replies through the handler's callback property, not the parameter passed to handle.
        sendSuccessResponse(callback!!, jsonObject)
    }
    /**
     * 配置留存给ToastDuration
     */
    private fun toToastDuration(time:Int): Int {
        // Only time 1 maps to 1; 0, 2 or any other value maps to 0.
        return if (time != 1) 0 else 1
    }

}
