/*
 * Deletes the stored entry for the request's key. A true result from the delete is answered with
 * success and empty data, false with a BIZ_ERROR reply.
 */
package com.cyvetec.comic.hybrid.protocol.handler.datastorage

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.webview.biz.processor.datastorage.DataStorageManager

@HybridEvent
class DataStorageRemoveHandler : DataStorageBaseHandler() {
    override fun handleRequest(request: Request, callback: EventCallback) {
        LogUtil.log("remove_storage>>>", "request.params: ${request.params}")
        if (!checkRequestParam(request)) {
            return
        }
        // There is no empty-key check here, so a missing key reaches delete as an empty string.
        val keyName = request.params?.optString("key")
        val data = DataStorageManager.delete(keyName)
        if (data) {
            sendSuccessResponse(callback, null)
        } else {
            reportError("remove storage fail")
        }
    }
}
