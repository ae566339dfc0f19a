/*
 * Lets the page make an HTTP call through the app's Connection class. The method parameter picks
 * GET or POST, and the entries of the param object go into a Connection parameter holder. The
 * reply carries the HTTP code and a Base64-encoded body. Network failures and any thrown exception
 * become client errors.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.text.TextUtils
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.network.Connection
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.utils.Base64Utils
import org.json.JSONObject
import unnamed.ProtocolError

@HybridEvent
class RequestApiHandler : AbsHybridHandler() {

    override fun handleRequest(request: Request, callback: EventCallback) {

        checkParamType(request.params, "url", String::class.java)
        checkParamType(request.params, KEY_API_METHOD, String::class.java)
        try {
            val url = request.params!!.getString("url")
            val method = request.params!!.getString(KEY_API_METHOD)
            val connection = Connection(url)
            // 未指定请求方法时按 POST 处理
            var post = true
            // The method text is trimmed and upper-cased, so " post " stays POST, while "get" or
            // any other value, such as "PUT", switches to GET.
            if (!TextUtils.isEmpty(method)) {
                post = TextUtils.equals("POST", method!!.trim { it <= ' ' }.toUpperCase())
            }

            connection.setUseGet(!post)
            //添加request参数
            val args = request.params?.optJSONObject(KEY_API_PARAMS)
            if (args != null && args.keys().hasNext()) {
                val param = connection.Parameter()
                val keys = args.keys()
                while (keys.hasNext()) {
                    val name = keys.next()
                    // Each value is read with getString, so numbers and booleans are passed as
                    // their text form.
                    param.putParam(name, args.getString(name))
                }
            }
            val resultCode = connection.requestText()
            // A transport failure replies with resultCode's string form as the message and skips
            // the body.
            if (resultCode != Connection.NetworkError.OK) {
                sendResponse(ProtocolError.CLIENT_ERROR.code, resultCode.toString())
                return
            }

            val resultInt = connection.responseCode
            val result = connection.result
            val resJSON = buildResponse(resultInt, result)
            sendSuccessResponse(resJSON)
        } catch (e: Exception) {
            sendResponse(ProtocolError.CLIENT_ERROR.code, e.message)
        }
    }

    /**
     * Base64 encoding lets any response text travel inside the JSON reply unchanged.
     */
    private fun buildResponse(code: Int, result: String): JSONObject {
        val json = JSONObject()
        json.put("code", code)
        json.put("result", Base64Utils.encodeToString(result))
        return json
    }

    companion object {
        const val KEY_API_METHOD = "method"
        const val KEY_API_PARAMS = "param"
    }
}
