/*
 * Wraps an OkHttp Call with the shared BaseNetCall handling and runs it either synchronously or
 * asynchronously. Chainable methods set event listeners, the code handler switch and HEAD
 * conversion before the call runs. Both executeSync and enqueue call applyHeaderConversion first.
 * Asynchronous results go through an okhttp3.Callback, proxied through the UI context holder when
 * one is attached, into handleFailure or handleResponse. These apply business code handling before
 * they report to a CatchingExceptionCallback wrapper.
 */
package com.cyvetec.library.net.call

import com.cyvetec.library.base.ui.ICallbackHolder
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.net.callback.CatchingExceptionCallback
import com.cyvetec.library.net.callback.NetBaseCallback
import com.cyvetec.library.net.codeprocessor.BizCodeRespHandler
import com.cyvetec.library.net.codeprocessor.CodeProcessorHelper
import com.cyvetec.library.net.event.INetEventListener
import com.cyvetec.library.net.event.NetEventType
import com.cyvetec.library.net.exception.CalledFromWrongThreadException
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.response.NetResponse
import com.cyvetec.library.net.response.OkResponse
import com.cyvetec.library.net.util.ThreadHelper

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 客户端调用
 */
class ClientCall(private var call: Call, okHttpClient: OkHttpClient) : BaseNetCall(okHttpClient) {

    private var responseHandler: BizCodeRespHandler<NetResponse>? = null
    /**
     * Assigned at the start of enqueue, before the OkHttp callbacks or the catch block read it.
     */
    private lateinit var catchingExceptionCallback: CatchingExceptionCallback<NetResponse>

    fun addEventListeners(eventTypeList: List<NetEventType>, netEventListener: INetEventListener?): ClientCall {
        if (netEventListener != null) {
            for (type in eventTypeList) {
                // Each event type keeps one listener, so a later registration for the same type
                // replaces the earlier one; a null listener leaves the map unchanged.
                eventListeners[type] = netEventListener
            }
        }
        return this
    }

    fun withCodeHandler(bizCodeHandler: Boolean): ClientCall {
        setEnableCodeHandler(bizCodeHandler)
        return this
    }

    /**
     * Sends the request as HEAD (headers only, no body); call before executing.
     */
    fun setHeadRequest(head: Boolean): ClientCall {
        if (head) {
            // Replaces the call with a new one built from the current request as HEAD, so this
            // must happen before execution. Passing false leaves the call unchanged.
            call = okClient.newCall(call.request().newBuilder().head().build())
        }
        return this
    }

    override fun cancel() {
        call.cancel()
    }


    override fun getRequest(): Request {
        return call.request()
    }

    val isCanceled: Boolean
        get() {
            return call.isCanceled
        }

    /**
     * 执行同步网络请求
     *
     * @return 网络返回的response
     */
    @Throws(IOException::class)
    fun executeSync(): NetResponse {
        // Synchronous execution blocks, so it is refused on the main thread with
        // CalledFromWrongThreadException.
        if (ThreadHelper.isMainThread()) {
            throw CalledFromWrongThreadException("can not execute call in mainThread ...")
        }
        applyHeaderConversion()
        // An IOException from call.execute() propagates to the caller.
        return OkResponse(call.execute())
    }

    private fun attachToHolder(callback: Callback): Callback {
        // Without a UI context the callback is used as it is; otherwise CallbackUtil.holderProxy
        // wraps it, with the UI context cast to ICallbackHolder.
        return if (!isAttached())
            callback
        else
            CallbackUtil.holderProxy<Any>(callback, getUiContext() as ICallbackHolder?) as Callback
    }

    /**
     * Performs the request asynchronously.
     *
     * @param callback 回调接口
     */
    fun enqueue(callback: com.cyvetec.library.net.callback.Callback<NetResponse>) {

        // The callback is cast and wrapped before anything else, so the catch block below can
        // report through it.
        this.catchingExceptionCallback = CatchingExceptionCallback(callback as NetBaseCallback<NetResponse>)
        return try {

            this.applyHeaderConversion()
            call.enqueue(attachToHolder(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    handleFailure(e, this@ClientCall.catchingExceptionCallback)
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    // A canceled call that still gets a response is reported as a canceled error
                    // and is not processed.
                    if (call.isCanceled) {
                        notifyFailure(this@ClientCall.catchingExceptionCallback)
                        return
                    }
                    handleResponse(response, this@ClientCall.catchingExceptionCallback)
                }

            }))
        } catch (ex: Exception) {
            // Exceptions thrown while setting up or enqueueing go to the same wrapper, subject to
            // the detached-context check.
            notifyFailureWithException(catchingExceptionCallback, ex)
        }

    }


    /**
     * 处理失败回调
     *
     * @param e  异常
     * @param cb callback
     */
    private fun handleFailure(e: Exception, cb: NetBaseCallback<NetResponse>) {
        // Nothing is reported once the bound UI context is gone or finishing.
        if (isDetached()) return
        val status = toHttpStatus(e)

        if (null != status) {
            // The handler's verdict is ignored here; failure is always reported, with the mapped
            // code and message, or nulls when there is no status.
            handleBizCode(status.code, status.message, this.responseHandler)
        }
        cb.onFailure(NetException.createHttpError(status?.code, status?.message, e))
    }

    /**
     * 处理response回调
     *
     * @param okResponse okhttp response
     * @param cb         callback
     */
    private fun handleResponse(okResponse: okhttp3.Response, cb: NetBaseCallback<NetResponse>) {
        if (isDetached()) return
        // Reads a code and message pair from the body using this client's setup; when the pair
        // holds a code, business handling decides the outcome.
        val codePair = CodeProcessorHelper.getCodePair(okClient, okResponse.body())
        if (CodeProcessorHelper.hasCode(codePair)) {  //有状态码
            // If handling returns true for the code, the callback gets a code error built from the
            // code and message; if false, the response is passed on as success.
            val handle = handleBizCode(codePair.first as Int, codePair.second, this.responseHandler)
            if (handle) {
                cb.onFailure(NetException.createCodeError(codePair.first as Int, codePair.second))
            }
            if (!handle) {
                cb.onSuccessful(OkResponse(okResponse))
            }
        } else {
            cb.onSuccessful(OkResponse(okResponse))
        }
    }


    /**
     * 在 okClient 的线程池中取消请求
     */
    fun cancelAsync() {
        // Runs cancel on the client dispatcher's executor rather than on the calling thread.
        okClient.dispatcher().executorService().execute { call.cancel() }
    }
}
