package com.library.hybrid.sdk

import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.IEventHandler
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.hybrid.protocol.Response
import com.library.hybrid.sdk.exception.ParamException
import unnamed.ProtocolError

/**
 * Runs [IEventHandler.handleRequest], answering an invalid parameter with BAD_REQUEST and any other
 * failure with CLIENT_ERROR.
 */
internal fun IEventHandler.handleEvent(request: Request, callback: EventCallback) {
    try {
        handleRequest(request, callback)
    } catch (e: ParamException) {
        callback.onResponse(Response(ProtocolError.BAD_REQUEST.code, e.message))
    } catch (e: Throwable) {
        // Catching Throwable turns even an Error into a response, so the page always gets an
        // answer.
        callback.onResponse(Response(ProtocolError.CLIENT_ERROR.code, e.toString()))
    }
}
