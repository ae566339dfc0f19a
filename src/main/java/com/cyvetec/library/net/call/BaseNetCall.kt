/*
 * Base for network calls that wraps an OkHttpClient call with shared handling: optional binding to
 * a UI context, uniform failure reporting, business status code handling and mapping of exceptions
 * to HttpStatus. Subclasses supply cancel() and getRequest(). attachUiContext registers the call
 * with LifeCycleCallManager and detachUiContext unregisters it. Listeners gathered in
 * lifecycleListeners and eventListeners are moved into a NetLifeCycleListenerConfig by
 * applyHeaderConversion, which ClientCall runs right before executing or enqueueing. Failure
 * notifications are dropped when a bound UI context is gone or finishing.
 */
package com.cyvetec.library.net.call

import android.app.Activity
import android.content.Context

import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.net.callback.NetBaseCallback
import com.cyvetec.library.net.client.NetWorkClientManager
import com.cyvetec.library.net.client.ok.OkClientManager
import com.cyvetec.library.net.codeprocessor.BizCodeHandler
import com.cyvetec.library.net.codeprocessor.BizCodeRespHandler
import com.cyvetec.library.net.codeprocessor.CodeProcessor
import com.cyvetec.library.net.codeprocessor.NetCodeHandler
import com.cyvetec.library.net.codeprocessor.NetFilterCodeHandler
import com.cyvetec.library.net.event.BaseNetCallEventListenerManager
import com.cyvetec.library.net.event.INetEventListener
import com.cyvetec.library.net.event.INetLifecycleListener
import com.cyvetec.library.net.event.NetEventType
import com.cyvetec.library.net.event.NetLifeCycleListenerConfig
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.excutor.MainThreadExecutor
import com.cyvetec.library.net.model.HttpStatus
import com.cyvetec.library.net.util.RequestHelper

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import javax.net.ssl.SSLException

import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.HttpException

/**
 * 网络请求call 封装
 * 负责callback中一些通用逻辑处理
 * 1、关联uiContext
 * 2、处理异常统一封装
 * 3、处理业务部分 over status code
 *
 */
abstract class BaseNetCall(val okClient: OkHttpClient) {


    //<editor-fold desc="data">

    private var contextRef: WeakReference<UIContext<Activity>>? = null

    /**
     * Set once a non-null UI context is attached. A call without a context is never treated as
     * detached; an attached call whose weak reference has cleared is.
     */
    private var hasContext = false

    /**
     * 是否开启业务状态码处理
     */
    private var enableCodeHandler = false

    /**
     * 业务自定义状态码处理  处理每条请求
     */
    private var bizCodeHandler: BizCodeHandler? = null

    /**
     * main thread 调用
     */
    private val mainThreadExecutor = MainThreadExecutor()

    /**
     * 生命周期监听
     */
    private val lifecycleListeners = CopyOnWriteArrayList<INetLifecycleListener>()

    /**
     * 事件监听
     */
    protected val eventListeners = ConcurrentHashMap<NetEventType, INetEventListener>()

    /**
     * request header 转换开关，默认为开启状态
     */
    var enableHeaderConvert = true

    //</editor-fold>


    //<editor-fold desc="fun">

    protected fun setEnableCodeHandler(enable: Boolean) {
        this.enableCodeHandler = enable
    }

    protected fun setBizCodeHandler(bizCodeHandler: BizCodeHandler?) {
        this.bizCodeHandler = bizCodeHandler
    }

    abstract fun cancel()

    abstract fun getRequest(): Request

    /**
     * 挂载事件监听配置，并写入 header 转换开关
     */
    fun applyHeaderConversion() {

        // If no listener entry or configList exists for this request, the safe call skips its
        // argument, so createLifecycleConfig does not run and the collected listeners are not
        // cleared.
        BaseNetCallEventListenerManager.getListener(getRequest())?.configList?.add(
                createLifecycleConfig())

        // Records both the per-call switch and the client-level enabled state on the request
        // through RequestHelper under these keys.
        RequestHelper.putData(getRequest(), "key_request_enable_header_convert", enableHeaderConvert)
        RequestHelper.putData(getRequest(), "key_client_enable_header_convert", OkClientManager.isEnabled(okClient))
    }

    /**
     * 关联uiContext 和 call， 由 LifeCycleCallManager 管理uiContext lifecycle 对call 的影响
     *
     */
    protected fun <R : Activity> attachUiContext(uiContext: UIContext<R>?) {
        if (uiContext != null) {
            hasContext = true
            // The cast lets one field hold a context for any Activity subtype; the weak reference
            // does not keep the UI context from being collected.
            contextRef = WeakReference<UIContext<Activity>>(uiContext as UIContext<Activity>)
            LifeCycleCallManager.registerCall(this, uiContext)
        }
    }

    /**
     * Detaches ui context.
     */
    protected fun detachUiContext() {
        // The referent passed on may already be null if it was collected.
        if (hasContext && contextRef != null)
            LifeCycleCallManager.unregisterCall(this, contextRef!!.get())
    }


    /**
     * 通知callback失败
     */
    protected fun <T> notifyFailure(callback: NetBaseCallback<T>) {
        // With a bound context that is gone or finishing, the callback is skipped silently.
        // Without a context, the callback is always told of a canceled error.
        if (hasContext) {
            val uiContext = contextRef?.get()
            if (uiContext == null || uiContext.isFinishing()) {
                return
            }
        }
        callback.onFailure(NetException.createCanceledError())
    }

    /**
     * 通知callback失败 异常处理
     */
    protected fun <T> notifyFailureWithException(callback: NetBaseCallback<T>, ex: Exception) {
        if (hasContext) {
            val uiContext = contextRef?.get()
            if (uiContext == null || uiContext.isFinishing()) {
                return
            }
        }
        callback.onFailure(NetException.createFromException(ex))

    }


    /**
     * 业务状态码处理
     *
     * @return 是否处理
     */
    protected fun <T> handleBizCode(code: Int, message: String?, bizCodeRespHandler: BizCodeRespHandler<T>?): Boolean {
        // Builds a CodeProcessor from this call's code, message, context, response handler,
        // per-call handler and switch. Each client-level handler is wrapped in a
        // NetFilterCodeHandler bound to this request. The result of process() is returned.
        return CodeProcessor.create()
                .code(code).message(message).context(getContext()).bizCodeRespHandler(bizCodeRespHandler).bizCodeHandler(bizCodeHandler)
                .codeHandlers(NetWorkClientManager.getCodeHandlers(okClient)
                        ?.map { handler -> NetFilterCodeHandler(getRequest(), handler) } as MutableList<NetCodeHandler>)
                .enableCodeHandler(enableCodeHandler).process()
    }


    /**
     * 转换为 HttpStatus
     */
    protected fun toHttpStatus(t: Throwable): HttpStatus? {
        // For example, a ConnectException maps to code -20191021 and any unlisted throwable falls
        // back to -20191023. Only the HttpException branch can yield null, through
        // parseHttpStatus.
        return when (t) {
            is HttpException -> parseHttpStatus(t)
            is ConnectException -> HttpStatus(-20191021, "网络连接异常，请稍后重试～")
            is SocketTimeoutException -> HttpStatus(-20191022, "连接超时，请稍后重试～")
            is SSLException -> HttpStatus(-20191024, "证书校验失败，请求失败")
            else -> HttpStatus(-20191023, "网络错误，请求失败")
        }

    }

    /**
     * 解析错误响应体
     */
    private fun parseHttpStatus(httpException: HttpException?): HttpStatus? {
        // Returns null when there is no response or no error body. Otherwise the error body JSON
        // is parsed into HttpStatus, and an IOException while reading it also ends in null.
        if (httpException?.response() == null) {
            return null
        } else {
            val response = httpException.response()?.errorBody()
            if (response != null) {
                try {
                    return GsonUtil.fromJson(response.string(), HttpStatus::class.java)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return null
    }

    protected fun runInUiThread(action: () -> Unit) {
        // Hands the action to MainThreadExecutor, so it runs on the main thread.
        mainThreadExecutor.execute { action.invoke() }
    }


    private fun createLifecycleConfig(): NetLifeCycleListenerConfig {
        val config = NetLifeCycleListenerConfig()
        lifecycleListeners.forEach { config.addLifecycleListener(it) }
        eventListeners.forEach { config.addEventListener(it.key, it.value) }
        // Clearing hands the listeners over to this config once, so a later applyHeaderConversion
        // on the same call builds an empty config.
        lifecycleListeners.clear()
        eventListeners.clear()
        return config
    }
    //</editor-fold>

    //<editor-fold desc="another">

    protected fun isAttached(): Boolean {
        return hasContext
    }

    /**
     * Unlike isAttached, this is true only for an attached call whose context was collected or is
     * finishing; a call that was never attached reports false.
     */
    protected fun isDetached(): Boolean {
        if (!hasContext) return false
        val uiCtx = contextRef?.get()
        return uiCtx == null || uiCtx.isFinishing()
    }

    protected fun getUiContext(): UIContext<Activity>? {
        return contextRef?.get()
    }

    /**
     * Null when no context was attached or its referent is gone.
     */
    protected fun getContext(): Context? {
        return contextRef?.get()?.context()
    }

    //</editor-fold>
}
