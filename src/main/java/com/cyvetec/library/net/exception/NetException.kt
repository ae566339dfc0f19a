/*
 * Wraps a failed network call in one exception that carries a code, message, cause,
 * NetExceptionType and extraCode. Each companion create function builds a new instance and fills
 * these fields for one case: code error, empty body, HTTP error, thrown exception or cancel.
 * toErrorCode supplies the extraCode by checking the Throwable's class first and then text in its
 * message. A bare instance reads as code 200 with message "ok".
 */
package com.cyvetec.library.net.exception

import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.utils.TextUtil
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * 网络部分相关所有异常的包装类
 */
class NetException : Exception(), IErrorException {

    /**
     * 上层错误码，针对不同后台以及内部酌情定义，返回200就是正常也可以用来针对不同业务的错误
     */
    var code: Int = 200

    /**
     * 最终异常的文本消息
     */
    override var message: String = "ok"

    /**
     * 原发异常的真正原因，归类常规异常
     */
    override var cause: Throwable = Exception()

    /**
     * 详细定义异常错误原因
     */
    var type: NetExceptionType =
        NetExceptionType.UNKNOWN

    /**
     * 常规错误code，补充记录实际发生问题所在
     */
    var extraCode = 0

    /**
     * IErrorException sees code here, not extraCode.
     */
    override fun getErrorCode(): Int = code

    fun getMessageText(): String = message

    companion object {

        /**
         * 根据常规异常转化为错误code
         */
        @JvmStatic
        fun toErrorCode(e: Throwable?): Int =
            if (e != null) {
                // Class checks come before message checks, so an SSLException whose message
                // contains "Canceled" still gives -1205, not -999. Anything unmatched gives -1.
                when {
                    e is UnknownHostException -> {
                        // Example: an UnknownHostException whose message contains "returned no
                        // addresses for" gives -1006; any other UnknownHostException gives -1003.
                        if (e.message?.contains("UnknownHostException from dns...") == true || e.message?.contains(
                                "returned no addresses for"
                            ) == true
                        ) {
                            -1006
                        } else {
                            -1003
                        }
                    }
                    e is SocketTimeoutException -> -1001
                    e is MalformedURLException -> -1002
                    e is ConnectException -> -1004
                    e is SSLException -> -1205
                    e.message?.contains("Canceled") == true -> -999
                    e.message?.contains("unexpected url: ") == true -> -1000
                    e.message?.contains("Too many follow-up requests") == true -> -1007
                    e.message?.contains("cipherSuite == null") == true -> -1206
                    // These five message fragments all map to the same code, -1011.
                    e.message?.contains("had non-zero Content-Length") == true -> -1011
                    e.message?.contains("request == null") == true -> -1011
                    e.message?.contains("protocol == null") == true -> -1011
                    e.message?.contains("code < 0: ") == true -> -1011
                    e.message?.contains("message == null") == true -> -1011
                    // Matched by simple class name only, so a class with this name from any
                    // package gives -1005.
                    e.javaClass.simpleName == "ConnectionShutdownException" -> -1005
                    else -> -1
                }
            } else {
                0
            }

        fun createCodeError(code: Int, message: String?): NetException {
            val exception = NetException()
            exception.code = code
            // A null or empty message falls back to the default text, and that resolved text also
            // becomes the CodeProcessException's message.
            exception.message =
                if (message != null && message.isNotEmpty()) message else "internal code process, some handle not pass code"
            exception.type =
                NetExceptionType.CODE_ERROR
            exception.cause =
                CodeProcessException(
                    code,
                    exception.message
                )
            return exception
        }

        fun createEmptyBodyError(): NetException {
            val exception = NetException()
            exception.code = 7003
            exception.message = "response body is null ..."
            exception.type =
                NetExceptionType.EMPTY_BODY
            exception.cause =
                EmptyBodyException()
            return exception
        }

        @JvmStatic
        fun createHttpError(code: Int?, message: String?, e: Throwable?): NetException {
            val exception = NetException()
            // Example: createHttpError(null, null, SocketTimeoutException()) gives code 7002,
            // message "http error ..." and extraCode -1001.
            exception.code = code ?: 7002
            exception.message = message ?: "http error ..."
            exception.type =
                NetExceptionType.HTTP_ERROR
            exception.extraCode = toErrorCode(e)
            // A null e, or a Throwable that is not an Exception, is replaced by a new Exception
            // carrying the message; extraCode was still taken from e.
            exception.cause = if (e !is kotlin.Exception) Exception(exception.message) else e
            return exception
        }

        @JvmStatic
        fun createFromException(e: kotlin.Exception?): NetException {
            val exception = NetException()
            exception.code = 7005
            // The message from e is kept only if it is non-empty. For example, an exception with
            // message "" yields "request error by exception ...".
            exception.message = if (e?.message != null && e.message?.isNotEmpty() == true) {
                TextUtil.nonNullString(e.message)
            } else {
                "request error by exception ..."
            }
            exception.type =
                NetExceptionType.TYPE_EXCEPTION
            // When e is null, toErrorCode returns 0 and the next line makes a new Exception the
            // cause.
            exception.extraCode = toErrorCode(e)
            exception.cause = if (e == null) Exception(exception.message) else e
            return exception
        }

        fun createCanceledError(): NetException {
            val exception = NetException()
            exception.code = 7001
            exception.message = "request is cancel"
            // Set directly to -999, the same value toErrorCode returns for a message that contains
            // "Canceled".
            exception.extraCode =
                -999
            exception.type =
                NetExceptionType.TYPE_CANCEL
            exception.cause =
                CanceledException()
            return exception
        }

    }

}
