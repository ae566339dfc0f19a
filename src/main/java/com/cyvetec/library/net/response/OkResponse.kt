/*
 * Adapts an OkHttp Response to NetResponse, mostly by direct delegation. The body can be read only
 * once: getBodyString consumes and closes it, after which getBodyStream is no longer usable, and
 * close releases it otherwise. Failures while reading the body are reported through ErrorReporter
 * and turned into null or an empty string.
 */
package com.cyvetec.library.net.response

import android.text.TextUtils
import com.cyvetec.library.base.utils.ErrorReporter
import okhttp3.Protocol
import okhttp3.Response
import java.io.InputStream

/**
 * OkHttp的实现
 *
 *
 */
class OkResponse(val response: Response) : NetResponse {

    override fun getProtocol(): HttpProtocol {
        // Any protocol other than HTTP/1.0 and HTTP/1.1 is reported as HTTP_2.
        return when (response.protocol()) {
            Protocol.HTTP_1_0 -> HttpProtocol.HTTP_1_0
            Protocol.HTTP_1_1 -> HttpProtocol.HTTP_1_1
            else -> HttpProtocol.HTTP_2
        }
    }

    override fun getCode(): Int {
        return response.code()
    }

    override fun getMessage(): String {
        return response.message()
    }

    override fun getContentLength(): Long {
        // The header value is used when it parses to zero or more, e.g. "1024" gives 1024;
        // otherwise the body's own length is used, or -1 when there is no body.
        val length = parseContentLength()
        if (hasContentLength(length)) {
            return length
        }
        return response.body()?.contentLength() ?: -1
    }

    override fun getHeaders(): Map<String, String> {
        val headersMap = mutableMapOf<String, String>()
        val headers = response.headers()
        val size = headers.size()
        // A header name that appears more than once keeps only its last value here;
        // getMultiHeaders keeps every value.
        for (i in 0 until size) {
            headersMap[headers.name(i)] = headers.value(i)
        }
        return headersMap
    }

    override fun getMultiHeaders(): Map<String, List<String>> {
        return response.headers().toMultimap()
    }

    override fun isSuccessful(): Boolean {
        return response.isSuccessful
    }

    override fun getBodyStream(): InputStream? {
        try {
            return response.body()?.byteStream()
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }

        return null
    }

    override fun getBodyString(): String {
        try {
            return response.body()?.string() ?: ""
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }
        return ""
    }

    override fun close() {
        response.body()?.close()
    }

    override fun getHeader(name: String?): String? {
        // A null name is looked up as the empty string.
        return response.header(name ?: "")
    }

    private fun hasContentLength(responseContentLength: Long): Boolean {
        return responseContentLength >= 0
    }

    private fun parseContentLength(): Long {
        // Gives -1 when neither spelling is present or when the value is not a number, e.g. "abc".
        var contentLengthValue = getHeader("content-length").orEmpty()
        if (TextUtils.isEmpty(contentLengthValue)) {
            contentLengthValue = getHeader("Content-Length").orEmpty()
            if (!TextUtils.isEmpty(contentLengthValue)) {
                return contentLengthValue.toLongOrNull() ?: -1
            }
        } else {
            return contentLengthValue.toLongOrNull() ?: -1
        }
        return -1
    }
}
