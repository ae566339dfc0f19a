/*
 * Lets the web page make an HTTP request through the native Connection. The url, the method and
 * each data entry read as a string are taken from params, and requestBytes runs the request. The
 * outcome comes back as a protocol code and message, together with the HTTP status and the encoded
 * response body.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.network.Connection
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.hybrid.protocol.Response
import com.cyvetec.library.businessbase.util.Coder
import org.json.JSONObject
import unnamed.ProtocolError

@HybridEvent
class NetworkDelegateHandler : AbsHybridHandler() {
    override fun handle(request: Request, callback: EventCallback) {
        checkParamsMissing(request.params, "url")
        val params = request.params!!

        val url = params.optString("url")
        val method = params.optString("method", "GET")
        val connection = Connection(url)
        // Only POST selects POST, after trimming and upper-casing, so " post " counts. Any other
        // value, for example "PUT", sends a GET.
        connection.setUseGet(method?.trim()?.uppercase() != "POST")
        val data = params.optJSONObject("data")

        val param = connection.Parameter()
        val keys = data?.keys()
        // A missing data object leaves keys null, so no parameters are added.
        while (keys != null && keys.hasNext()) {
            val key = keys.next()
            param.putParam(key, data.getString(key))
        }
        val errorCode = ProtocolError.OK.code
        var error = ProtocolError.OK.message
        var code = errorCode

        // Only NETWORK_ERROR and URL_ERROR change code and error; every other outcome keeps the OK
        // code and message.
        when (connection.requestBytes()) {
            Connection.NetworkError.NETWORK_ERROR -> {
                code = 601
                error = "网络错误!"
            }
            Connection.NetworkError.URL_ERROR -> {
                code = ProtocolError.BAD_REQUEST.code
                error = "url不合法"
            }
            else -> {
            }
        }

        val result = JSONObject()
        // A responseCode of 0 is sent as an empty string and any other value as text, so 200
        // becomes "200".
        result.put("code", if (connection.responseCode == 0) "" else connection.responseCode.toString())
        val responseBytes = connection.responseBytes
        if (responseBytes == null) {
            result.put("result", "")
        } else {
            result.put("result", Coder.encode(responseBytes))
        }
        callback.onResponse(Response(code, error, result))
    }

    companion object {}
}
