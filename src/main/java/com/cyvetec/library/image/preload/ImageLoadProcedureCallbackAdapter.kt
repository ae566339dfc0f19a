/*
 * Fans ImageLoadProcedureCallback events out to the delegates given at construction, skipping
 * nulls. Each of the four load-level events is delivered at most once per adapter instance,
 * guarded by its own AtomicBoolean. Step events pass through every time. The guards are
 * independent, so one adapter can report both start and success, or even success and failure.
 * Reusing an adapter for a second request drops that request's load-level events.
 */
package com.cyvetec.library.image.preload

import com.cyvetec.library.image.request.BaseImageRequest
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ImageLoadProcedureCallbackAdapter
 * ImageLoadProcedureCallback的适配器
 *
 */


open class ImageLoadProcedureCallbackAdapter(vararg delegate: ImageLoadProcedureCallback?) :
    ImageLoadProcedureCallback {
    /**
     * Filled only in init; null entries are kept and skipped at dispatch.
     */
    private val callbacks = ArrayList<ImageLoadProcedureCallback?>()

    init {
        callbacks.addAll(delegate)
    }

    /**
     * 加载开始只回调一次
     */
    private val loadStart = AtomicBoolean()

    /**
     * 加载成功只回调一次
     */
    private val loadSuccess = AtomicBoolean()

    /**
     * 加载失败只回调一次
     */
    private val loadFailure = AtomicBoolean()

    /**
     * 加载取消只回调一次
     */
    private val loadCancel = AtomicBoolean()

    override fun onLoadStart(request: BaseImageRequest) {
        // compareAndSet lets exactly one caller win, even across threads. For example, with two
        // concurrent onLoadStart calls, one notifies the delegates and the other returns without
        // calling them.
        if (loadStart.compareAndSet(false, true)) {
            for (callback in callbacks) {
                callback?.onLoadStart(request)
            }
        }
    }

    override fun onLoadSuccess(request: BaseImageRequest) {
        if (loadSuccess.compareAndSet(false, true)) {
            for (callback in callbacks) {
                callback?.onLoadSuccess(request)
            }
        }
    }

    override fun onLoadFail(request: BaseImageRequest, t: Throwable) {
        if (loadFailure.compareAndSet(false, true)) {
            for (callback in callbacks) {
                callback?.onLoadFail(request, t)
            }
        }
    }

    override fun onLoadCancel(request: BaseImageRequest) {
        if (loadCancel.compareAndSet(false, true)) {
            for (callback in callbacks) {
                callback?.onLoadCancel(request)
            }
        }
    }

    override fun onProcedureStart(request: BaseImageRequest, procedureName: String) {
        // There is no guard here, so every step start is forwarded, including repeated or nested
        // steps.
        for (callback in callbacks) {
            callback?.onProcedureStart(request, procedureName)
        }
    }

    override fun onProcedureSuccess(request: BaseImageRequest, procedureName: String, extras: Map<String, String>) {
        for (callback in callbacks) {
            callback?.onProcedureSuccess(request, procedureName, extras)
        }
    }

    override fun onProcedureFail(
        request: BaseImageRequest,
        procedureName: String,
        extras: Map<String, String>,
        e: Throwable?
    ) {
        for (callback in callbacks) {
            callback?.onProcedureFail(request, procedureName, extras, e)
        }
    }

    override fun onProcedureCancel(request: BaseImageRequest, procedureName: String, extras: Map<String, String>) {
        for (callback in callbacks) {
            callback?.onProcedureCancel(request, procedureName, extras)
        }
    }

}
