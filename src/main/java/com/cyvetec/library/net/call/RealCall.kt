/*
 * Wraps a Retrofit Call in a chainable API that runs it synchronously or asynchronously, can show
 * a loading dialog, can bind to a UI context, and chooses the callback thread. Setters return this
 * and only take effect if called before enqueueing, since the enqueue paths read showLoading,
 * callbackOnUiThread and the code-handler flag as they run. The enqueue paths apply header
 * conversion, wrap the Retrofit callback through attachToHolder, and pass the outcome through
 * deliver into handleResponse or handleFailure. Those two methods turn HTTP errors, empty bodies
 * and BaseModel business codes into NetException failures. execute() classifies results the same
 * way but returns a NetExecuteResponse instead of calling back.
 */
package com.cyvetec.library.net.call

import android.app.Activity
import android.text.TextUtils
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.net.callback.CatchingExceptionCallback
import com.cyvetec.library.net.callback.NetBaseCallback
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.codeprocessor.BizCodeHandler
import com.cyvetec.library.net.codeprocessor.BizCodeRespHandler
import com.cyvetec.library.net.exception.CalledFromWrongThreadException
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.library.net.model.NetExecuteResponse
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.library.net.request.IRequestHeaderConverter
import com.cyvetec.library.net.util.RequestHelper
import com.cyvetec.library.net.util.ThreadHelper
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Retrofit Impl Call
 */
open class RealCall<T> constructor(val call: Call<T>, okHttpClient: OkHttpClient): BaseNetCall(okHttpClient) {

    /**
     * Set at the start of enqueueWith and enqueueCallback and read later inside the Retrofit
     * callbacks; a second enqueue on the same instance replaces it.
     */
    private lateinit var catchingExceptionCallback: CatchingExceptionCallback<T>
    private var bizCodeRespHandler: BizCodeRespHandler<T>? = null

    // null keeps each enqueue path's own callback thread; true posts callbacks to the main
    // thread, false runs them on the thread that delivered the response.
    private var callbackOnUiThread: Boolean? = null

    override fun getRequest(): Request = call.request()

    /**
     * A response that still arrives after this is reported through notifyFailure, because
     * onResponse checks isCanceled first.
     */
    override fun cancel() {
        call.cancel()
    }

    fun setCancelOnDestroy(cancel: Boolean): RealCall<T> {
        setEnableCodeHandler(cancel)
        return this
    }

    /**
     * 同步请求，不可在主线程调用
     */
    fun <R> execute(): NetExecuteResponse<R> {
        // call.execute() blocks, so the main thread is refused with
        // CalledFromWrongThreadException.
        if (ThreadHelper.isMainThread()) {
            throw CalledFromWrongThreadException("can not execute call in mainThread ...")
        }
        applyHeaderConversion()
        var body: R? = null
        var exception: NetException? = null
        try {
            // An IOException becomes a NetException through createFromException; a non-2xx status
            // becomes an HTTP error carrying the status code and message.
            val rawResponse = call.execute()
            if (rawResponse.isSuccessful) {
                body = rawResponse.body() as? R
            } else {
                exception = NetException.createHttpError(rawResponse.code(), rawResponse.message(), null)
            }
        } catch (e: IOException) {
            exception = NetException.createFromException(e)
        }
        // There are four outcomes, checked in order: an exception gives a failure with it, a null
        // body gives an empty-body error, a BaseModel whose code handleBizCode flags gives a code
        // error built from internalCode and internalMessage, and anything else gives success with
        // the body as data.
        var response = NetExecuteResponse<R>()
        if (exception != null) {
            response = NetExecuteResponse<R>()
            response.isSuccess = false
            response.exception = exception
        } else if (body == null) {
            response = NetExecuteResponse<R>()
            response.isSuccess = false
            response.exception = NetException.createEmptyBodyError()
        } else if (body is BaseModel) {
            val handled = handleBizCode(body.internalCode, body.internalMessage, bizCodeRespHandler)
            if (handled) {
                response = NetExecuteResponse<R>()
                response.isSuccess = false
                response.exception = NetException.createCodeError(body.internalCode, body.internalMessage)
            }
            if (!handled) {
                response = NetExecuteResponse<R>()
                response.isSuccess = true
                response.data = body
            }
        } else {
            response = NetExecuteResponse<R>()
            response.isSuccess = true
            response.data = body
        }
        return response
    }

    fun enqueueOn(context: UIContext<*>?, uiCallBack: UiCallBack<T>) {
        enqueueWith(uiCallBack, context)
    }

    /**
     * 异步请求
     *
     * @param uiCallBack 请求回调
     */
    fun enqueue(uiCallBack: UiCallBack<T>) {
        // NullUiContext is turned into null inside enqueueWith, so this path binds to no
        // lifecycle.
        enqueueWith(uiCallBack, NullUiContext)
    }

    fun setCallbackOnUiThread(onUiThread: Boolean): RealCall<T> {
        callbackOnUiThread = onUiThread
        return this
    }

    private var showLoading = false
    /**
     * Only written or cleared inside runInUiThread blocks, so the dialog is shown and dismissed on
     * the main thread.
     */
    private var loading: IKKLoading? = null

    /**
     * Shows a loading dialog over the top activity from enqueue until the callback runs.
     */
    fun setShowLoading(show: Boolean): RealCall<T> {
        showLoading = show
        return this
    }

    /**
     * A cached answer is allowed by default; without it the request asks for a fresh one.
     */
    fun setCache(useCache: Boolean): RealCall<T> {
        // Stores a converter against this request under the key; when useCache is false it yields
        // a Cache-Control: no-cache header map, and when true it yields null, so no header is
        // added.
        RequestHelper.putData(getRequest(), "key_request_use_cache", object : IRequestHeaderConverter {
            override fun convert(): MutableMap<String, String>? =
                if (useCache) null else mutableMapOf("Cache-Control" to "no-cache")
        })
        return this
    }

    private fun startLoading() {
        if (!showLoading) return
        // Posted to the UI thread; if there is no top activity or it is finishing, loading stays
        // null and the later dismiss does nothing.
        runInUiThread {
            val activity = ActivityRecordMgr.getInstance().topActivity
            if (activity != null && !activity.isFinishing) {
                loading = KKLoadingBuilder.NormalLoadingBuilder(activity).buildAndShow<IKKLoading>()
            }
        }
    }

    private fun stopLoading() {
        if (!showLoading) return
        runInUiThread {
            loading?.dismiss()
            loading = null
        }
    }

    /**
     * Loading is stopped before the callback runs, so the dialog is gone when user code runs. An
     * explicit setCallbackOnUiThread value overrides the per-path default. For example,
     * enqueueWith passes true, so with callbackOnUiThread null the action is posted to the UI
     * thread, while after setCallbackOnUiThread(false) it runs inline on the delivering thread.
     */
    private fun deliver(onUiThreadByDefault: Boolean, action: () -> Unit) {
        stopLoading()
        if (callbackOnUiThread ?: onUiThreadByDefault) {
            runInUiThread(action)
        } else {
            action()
        }
    }

    /**
     * A silent call keeps the client-wide code handlers (and their toasts) out of it.
     */
    fun setSilent(silent: Boolean): RealCall<T> {
        setEnableCodeHandler(!silent)
        return this
    }

    fun setBizCodeHandleEnabled(enable: Boolean): RealCall<T> {
        setEnableCodeHandler(enable)
        return this
    }

    /**
     * 异步发起网络请求
     *
     * @param uiCallBack 请求回调
     * @param uiContext 用于绑定生命周期，可为空
     */
    fun enqueueWith(uiCallBack: UiCallBack<T>, uiContext: UIContext<*>?) {
        @Suppress("UNCHECKED_CAST", "NAME_SHADOWING")
        val uiContext = (uiContext as UIContext<Activity>?)?.takeUnless { it === NullUiContext }
        // Headers are applied before enqueueing so the request carries them, and loading starts
        // before the network call; if enqueue throws, the catch path's deliver stops it again.
        applyHeaderConversion()
        startLoading()
        attachUiContext(uiContext)
        // With a context, the user callback is wrapped by CallbackUtil.holderProxy tied to that
        // context, and CatchingExceptionCallback then wraps the result.
        val finalCallback: UiCallBack<T> = if (uiContext != null) CallbackUtil.holderProxy(uiCallBack, uiContext) else uiCallBack
        catchingExceptionCallback = CatchingExceptionCallback(finalCallback)
        try {
            call.enqueue(attachToHolder(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Both outcomes detach the UI context before anything is delivered.
                    detachUiContext()
                    deliver(true) {
                        handleFailure(t, catchingExceptionCallback)
                    }
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    detachUiContext()
                    deliver(true, {
                        // A cancelled call that still produced a response is reported as a failure
                        // instead of being parsed.
                        if (call.isCanceled) {
                            notifyFailure(catchingExceptionCallback)
                        } else {
                            handleResponse(response, catchingExceptionCallback)
                        }
                    })
                }

            }))
        } catch (t: Exception) {
            // Retrofit throws IllegalStateException when a call was already executed; this and any
            // other synchronous exception is still delivered as a failure.
            detachUiContext()
            deliver(true) {
                notifyFailureWithException(catchingExceptionCallback, t)
            }
        }
    }

    /**
     * 绑定 code 处理器
     */
    fun setBizCodeHandler2(bizCodeHandler: BizCodeHandler) : RealCall<T> {
        setBizCodeHandler(bizCodeHandler)
        return this
    }

    /**
     * 异步请求，回调被丢弃
     */
    fun enqueueAndForget() {
        // No loading, no UI context and no user callback; any exception thrown while enqueueing is
        // dropped.
        try {
            applyHeaderConversion()
            call.enqueue(attachToHolder(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {

                }

                override fun onResponse(call: Call<T>, response: Response<T>) {

                }
            }))
        } catch (t: Exception) {

        }
    }

    /**
     * 异步发起网络请求
     *
     * @param callback 请求回调
     */
    fun enqueueCallback(callback: com.cyvetec.library.net.callback.Callback<T>) {
        // Unlike enqueueWith, this path attaches no UI context and, unless setCallbackOnUiThread(true)
        // asked for the main thread, callbacks run on Retrofit's callback thread.
        catchingExceptionCallback = CatchingExceptionCallback(callback)
        // Unlike enqueueWith, the catch here stops loading and notifies directly on the calling
        // thread, without deliver.
        try {
            applyHeaderConversion()
            startLoading()
            call.enqueue(attachToHolder(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Passing false means callbacks stay on the delivering thread unless
                    // setCallbackOnUiThread(true) was called.
                    deliver(false) {
                        handleFailure(t, catchingExceptionCallback)
                    }
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    deliver(false) {
                        if (call.isCanceled) {
                            notifyFailure(catchingExceptionCallback)
                        } else {
                            handleResponse(response, catchingExceptionCallback)
                        }
                    }
                }

            }))
        } catch (t: Exception) {
            stopLoading()
            notifyFailureWithException(catchingExceptionCallback, t)
        }
    }

    /**
     * When a UI context is attached, the Retrofit callback is also proxied through a holder bound
     * to getUiContext(); otherwise it is returned unchanged.
     */
    private fun attachToHolder(callback: Callback<T>): Callback<T> {
        if (!isAttached()) {
            return callback
        }
        return CallbackUtil.holderProxy(callback, getUiContext())
    }

    private fun handleFailure(t: Throwable, callback: NetBaseCallback<T>) {
        // Returns without notifying anyone when isDetached() reports true.
        if (isDetached()) {
            return
        }

        // toHttpStatus may give null; then no code handler runs and the HTTP error gets a null
        // code with the throwable's message.
        val status = toHttpStatus(t)

        if (status != null) {
            handleBizCode(status.code, status.message, bizCodeRespHandler)
        }
        callback.onFailure(NetException.createHttpError(status?.code, t.message, t))
    }

    private fun handleResponse(response: Response<T>, callback: NetBaseCallback<T>) {
        if (isDetached()) {
            return
        }

        val model = response.body()
        // Checks run in order: HTTP status first, then a null body, then the business code for
        // BaseModel bodies.
        if (!response.isSuccessful) {
            callback.onFailure(NetException.createHttpError(response.code(), response.message(), null))
        } else if (model == null) {
            callback.onFailure(NetException.createEmptyBodyError())
        } else {
            if (model is BaseModel) {
                val code:Int = model.internalCode
                val message:String? = model.internalMessage
                // A true result from handleBizCode means error. For example, a code with message
                // "x" yields a failure whose code is that code and whose message is "x"; a null or
                // empty message keeps the message that createCodeError produced.
                val isError = handleBizCode(code, message, bizCodeRespHandler)
                if (isError) {
                    val exception = NetException.createCodeError(code, message)
                    exception.code = code
                    if (!TextUtils.isEmpty(message)) {
                        exception.message = message!!
                    }
                    callback.onFailure(exception)
                }

                if (!isError) {
                    callback.onSuccessful(model)
                }
            } else {
                // Bodies that are not BaseModel skip business-code handling and always succeed.
                callback.onSuccessful(model)
            }
        }
    }
}
