/*
 * Shared base for the storage bridge handlers, open at the OPEN permission level. It gives
 * subclasses an error reply with BIZ_ERROR and a params check. Its own handleRequest does nothing,
 * so each subclass overrides it.
 */
package com.cyvetec.comic.hybrid.protocol.handler.datastorage

import com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler.AbsHybridHandler
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.library.hybrid.sdk.permission.PermissionLevel
import unnamed.ProtocolError

open class DataStorageBaseHandler : AbsHybridHandler(PermissionLevel.OPEN) {
    fun reportError(failReason :String){
        sendResponse(ProtocolError.BIZ_ERROR.code, failReason)
    }
    /**
     * Sends the error reply itself, so callers only need to return when this gives false.
     */
    fun checkRequestParam(request: Request) :Boolean{
        if(request.params == null){
            reportError("param is null")
            return false
        }
        return true
    }

    override fun handleRequest(request: Request, callback: EventCallback) {

    }
}
