package com.cyvetec.library.net.codeprocessor

import android.content.Context
import com.cyvetec.library.net.filter.NetFilterManager
import com.cyvetec.library.net.interceptor.INetFilter
import okhttp3.Request

/**
 * Passes codes of request to handler only when the handler's host filter lets the request through.
 */
class NetFilterCodeHandler(private val request: Request, private val handler: NetCodeHandler) : NetCodeHandler {

    override fun handleCode(context: Context, code: Int, msg: String?, showDefaultMsg: Boolean): Boolean {
        // A filtered host answers false, so the code goes on to the next handler; handlers that
        // are not INetFilter always run.
        if (handler is INetFilter && NetFilterManager.shouldFilter(request.url().host(), handler)) {
            return false
        }
        return handler.handleCode(context, code, msg, showDefaultMsg)
    }
}
