/*
 * Answers a storage read. It checks params and key, loads the stored string for the key and
 * replies with it parsed as a JSON object.
 */
package com.cyvetec.comic.hybrid.protocol.handler.datastorage

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.webview.biz.processor.datastorage.DataStorageManager
import org.json.JSONObject
import unnamed.ProtocolError

@HybridEvent
class DataStorageGetHandler : DataStorageBaseHandler() {
    override fun handleRequest(request: Request, callback: EventCallback) {
        LogUtil.log("get_storage>>>", "request.params: ${request.params}")
        if (!checkRequestParam(request)) {
            return
        }
        // optString gives an empty string for a missing key, so the empty check below also catches
        // an absent key.
        val keyName = request.params?.optString("key")
        if (keyName.isNullOrEmpty()) {
            sendResponse(ProtocolError.BIZ_ERROR.code, "keyName is null or empty")
            return
        }
        val data = DataStorageManager.load(keyName)
        // A stored value that is not JSON object text makes the parse throw; that is caught and
        // answered as an error carrying the raw value, not a success.
        try {
            sendSuccessResponse(callback, JSONObject(data))
        } catch (e: Exception) {
            reportError("the value is not jsonObject ${data}")
        }
    }

    companion object {}
}
