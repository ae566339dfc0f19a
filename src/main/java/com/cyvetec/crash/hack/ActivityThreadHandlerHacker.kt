/*
 * Wraps the main ActivityThread's internal mH handler with a replacement Handler.Callback,
 * installed through reflection on a pool thread and only when a stored preference flag is set.
 * Each dispatched message is offered to the registered processors in order. If none claims it, the
 * message goes to the callback that was there before, or else to mH.handleMessage. If handling
 * throws an Exception, the processors are asked to claim it, and the exception is rethrown when
 * none does. ActivityTokenProcessor is registered once the callback is in place.
 */
package com.cyvetec.crash.hack

import android.app.ActivityThread
import android.os.Handler
import android.os.Message

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ReflectUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Function：拦截 ActivityThread 的 mH，处理四大组件相关的消息和异常
 */
object ActivityThreadHandlerHacker {

    private val processors = CopyOnWriteArrayList<ActivityThreadMessageProcessor>()
    /**
     * Read once when the object is first initialized, and nothing here reassigns it. A later
     * change to the preference therefore has no effect on this running process.
     */
    private var enabled = DefaultSharePrefUtil.getBoolean("key_activity_thread_hacker_enable", false)

    fun install() {
        if (!enabled) return
        // The hook is installed asynchronously, so install() returns before mH is wrapped.
        ThreadPoolUtils.execute {
            hookHandler()
        }
    }

    private fun hookHandler() {
        try {
            val activityThreadClazz = ActivityThread::class.java
            val currentActivityThreadMethod =
                ReflectUtils.getMethod(activityThreadClazz, "currentActivityThread") ?: return

            val activityThread = ReflectUtils.invokeMethod<ActivityThread>(
                currentActivityThreadMethod, activityThreadClazz
            ) ?: return

            // If any reflective lookup yields null, hooking stops quietly. Anything thrown is
            // caught and logged at the end.
            val mH = ReflectUtils.getFieldValue<Handler>(activityThread.javaClass, activityThread, "mH")
                ?: return

            // The previous callback, possibly null, is captured so that it still sees every
            // message no processor claims.
            val mCallback = ReflectUtils.getFieldValue<Handler.Callback>(
                Handler::class.java,
                mH,
                "mCallback"
            )

            ReflectUtils.setFieldValue(
                Handler::class.java, mH, "mCallback",
                Handler.Callback {
                    try {
                        // Handler skips its own handleMessage when the callback returns true, so
                        // that method is called explicitly here. When delegating, the previous
                        // callback's result is returned unchanged, which lets Handler fall back to
                        // handleMessage if that result is false.
                        if (!processMessage(it)) {
                            if (mCallback != null) {
                                return@Callback mCallback.handleMessage(it)
                            }
                            mH.handleMessage(it)
                        }
                    } catch (e: Exception) {
                        if (!processException(e)) {
                            throw e
                        }
                    }
                    // Reached after a claimed message, a direct mH.handleMessage call, or a
                    // claimed exception. In each case the message counts as handled.
                    return@Callback true
                }
            )

            // auto register token processor
            processors.add(ActivityTokenProcessor)
        } catch (e: Throwable) {
            LogUtils.error(TAG, e, e.message)
        }
    }

    /**
     * Processors are asked in insertion order, and the first one to return true stops the loop.
     * CopyOnWriteArrayList lets this iteration run while another thread adds a processor.
     */
    private fun processMessage(msg: Message): Boolean {
        processors.forEach {
            if (it.processMessage(msg)) {
                return true
            }
        }
        return false
    }

    private fun processException(e: Exception): Boolean {
        processors.forEach {
            if (it.processException(e)) {
                return true
            }
        }
        return false
    }

    private const val TAG = "ActivityThreadHandlerHacker"
}
