/*
 * Broadcasts hybrid page start and stop to each IHybridBizLifecycleListener registered with
 * KKServiceLoader. Each dispatch looks up the registered keys for the listener interface's
 * canonical name and resolves each key to a listener instance. It then calls onBizStart or
 * onBizStop with the same context and param, skipping keys that resolve to no service. Both
 * methods do nothing if context or param is null.
 */
package com.cyvetec.library.webview.biz.controller

import android.content.Context

import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.webview.biz.protocol.IHybridBizLifecycleListener
import com.cyvetec.library.webview.model.HybridParam

object HybridLifecycleDispatcher {
    fun dispatchStart(context: Context?, param: HybridParam?) {
        if (param == null || context == null) {
            return
        }
        val interceptorClass = IHybridBizLifecycleListener::class.java.canonicalName!!
        for ((key) in KKServiceLoader.getBizClassMap(interceptorClass)) {
            val listener = KKServiceLoader.getServiceOrNull(
                IHybridBizLifecycleListener::class.java,
                key
            )
            // Listeners are called in the map's iteration order; a listener that throws stops the
            // ones after it.
            listener?.onBizStart(context, param)
        }
    }

    fun dispatchStop(context: Context?, param: HybridParam?) {
        if (param == null || context == null) {
            return
        }
        val interceptorClass = IHybridBizLifecycleListener::class.java.canonicalName!!
        for ((key) in KKServiceLoader.getBizClassMap(interceptorClass)) {
            val listener = KKServiceLoader.getServiceOrNull(
                IHybridBizLifecycleListener::class.java,
                key
            )
            listener?.onBizStop(context, param)
        }
    }
}
