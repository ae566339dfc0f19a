/*
 * Copies the text parameter to the system clipboard as plain text and echoes the value back in an
 * OK response.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.cyvetec.KKMHApp
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor
import org.json.JSONObject

/**
 * 复制文本
 * param
 * text 复制的文本
 */
class CopyText(processor: EventProcessor) : Event(processor) {

    override fun handleEvent(callbackId: String?, params: JSONObject?) {
        // With no params or no text key, the call ends without any reply. A non-string value is
        // copied through toString, so 42 becomes "42".
        val text = params?.opt("text") ?: return
        val clipboardManager =
            KKMHApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clipData = ClipData.newPlainText("text", text.toString())
        // If the clipboard service is not a ClipboardManager, nothing is copied, but the OK reply
        // is still sent.
        if (clipData != null && clipboardManager != null) {
            clipboardManager.primaryClip = clipData
        }
        processor.sendCallback(callbackId, okResponse(text))
    }

    override fun requiresParam(): Boolean {
        return false
    }

    companion object {
    }
}
