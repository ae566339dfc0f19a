/*
 * Runs interceptors in order, and each one decides when to hand the data on by calling proceed.
 * proceed advances a shared index and dispatches the next interceptor on the UI thread, a worker
 * thread or the calling thread, depending on its type. Reaching the end reports onSuccess, while
 * fail or an exception from intercept reports onFailed. The cancelled flag makes whichever outcome
 * comes first final. The index is never reset, so a Chain instance completes at most once.
 */
package com.cyvetec.library.base.inteceptor

import com.cyvetec.library.base.utils.ThreadPoolUtils

/**
 *
 * Function：拦截器链
 * 执行规则：
 *      1.UiInterceptor切换到UI线程执行，WorkerInterceptor切换到后台线程执行，
 *          其他拦截器在当前线程执行
 *      2.拦截过程如果发生异常，拦截流程将立即终止，并不再调用后续拦截器。
 *
 * @param DATA 业务数据
 *
 */
@Suppress("unused")
open class Chain<DATA> {

    private val interceptors = mutableListOf<Interceptor<DATA>>()
    private var callback: ChainCallback<DATA>? = null
    @Volatile
    private var index = -1
    @Volatile
    private var cancelled = false

    fun start(data: DATA, callback: ChainCallback<DATA>?) {
        this.callback = callback
        this.proceed(data)
    }

    fun proceed(data: DATA) {
        if (cancelled) {
            return
        }
        // Each call moves forward exactly one interceptor, so an interceptor should call proceed
        // at most once.
        ++index
        // With no interceptors, the first proceed moves the index from -1 to 0 and succeeds
        // immediately.
        if (index >= interceptors.size) {
            this.succeed(data)
            return
        }
        val interceptor: Interceptor<DATA> = interceptors[index]
        if (interceptor is UiInterceptor) {
            ThreadPoolUtils.runOnUiThread(Runnable { invokeInterceptor(interceptor, this, data) })
        } else if (interceptor is WorkerInterceptor) {
            ThreadPoolUtils.runOnWorkerThread(Runnable { invokeInterceptor(interceptor, this, data) })
        } else {
            this.invokeInterceptor(interceptor, this, data)
        }
    }

    /**
     * 调用拦截器处理数据
     * @param interceptor：拦截器
     * @param chain：责任链
     * @param data：业务数据
     */
    private fun invokeInterceptor(interceptor: Interceptor<DATA>, chain: Chain<DATA>, data: DATA) {
        try {
            interceptor.intercept(this, data)
        } catch (t: Throwable) {
            // Only exceptions thrown synchronously inside intercept are caught here; work an
            // interceptor moves to another thread must report errors through fail.
            this.fail(t)
        }
    }

    /**
     * 拦截失败执行
     *
     * @param reason
     */
    fun fail(reason: Throwable?) {
        if (cancelled) {
            return
        }
        // Once set, later proceed, succeed and fail calls do nothing, so the callback hears
        // exactly one outcome.
        cancelled = true
        callback?.onFailed(reason)
    }

    /**
     * 拦截成功执行
     */
    private fun succeed(data: DATA) {
        if (cancelled) {
            return
        }
        cancelled = true
        callback?.onSuccess(data)
    }

    /**
     * Returns this for call chaining; a null list adds nothing.
     */
    fun addInterceptors(interceptors: List<Interceptor<DATA>>?): Chain<DATA> {
        interceptors?.let { this.interceptors.addAll(it) }
        return this
    }

    fun addInterceptor(interceptor: Interceptor<DATA>) {
        this.interceptors.add(interceptor)
    }
}
