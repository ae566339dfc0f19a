/*
 * Copies the request's "text" parameter onto the system clipboard as plain text and replies with a
 * success body that echoes it under "text". If no ClipboardManager can be obtained, it replies
 * with a client error instead.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.cyvetec.KKMHApp
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request

import org.json.JSONObject

import unnamed.ProtocolError

/**
 * 复制文本内容
 *
 */
@HybridEvent
class CopyTextHandler : AbsHybridHandler() {

    @SuppressLint("ServiceCast")
    override fun handleRequest(request: Request, callback: EventCallback) {
        checkParamType(request.params, "text", String::class.java)

        val result = JSONObject()
        val string = request.params!!.getString("text")

        // The safe cast yields null rather than throwing when the service is missing or of another
        // type, so the run block sends one error reply and returns before any success is sent.
        val clipboardManager = KKMHApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: run {
            sendResponse(ProtocolError.CLIENT_ERROR.code, "获取CLIPBOARD_SERVICE失败")
            return
        }
        val clipData = ClipData.newPlainText("text", string)
        clipData?.let { clipboardManager.setPrimaryClip(it) }
        result.put("text", string)

        sendSuccessResponse(result)
    }

    companion object {}
}
