/*
 * Runs collection requests on a dedicated executor. For each request, the input processors are
 * applied, listeners are told it started and OperationManager gathers the data. Listeners then get
 * the result on the worker thread and on the main thread, and finally the caller's callback
 * receives it. The executor's first task blocks in waitInit on a guard whose ensureInit is called
 * by init() from another thread, so requests submitted earlier queue behind it. Reach the single
 * Collector through INSTANCE, and call init before anything reads CollectConfigFactory.
 */
package com.cyvetec.library.collector

import android.content.Context
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.InitGuard
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadExecutors
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.collector.config.InputProcessorManager
import com.cyvetec.library.collector.listener.CollectResult
import com.cyvetec.library.collector.listener.OnCollectListener
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.collector.operation.OperationManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ThreadPoolExecutor

class Collector private constructor() {
    /**
     * Copy-on-write, so the notify loops iterate a snapshot while listeners are added or removed
     * from other threads.
     */
    var trackListenerList = CopyOnWriteArrayList<OnCollectListener>()
    private val sExecutor: ThreadPoolExecutor
    /**
     * Set only while logging is enabled; read back by logCollectDuration within the same task.
     */
    private var collectStartTime: Long = 0
    val TAG = Collector::class.java.simpleName
    private val mInitGuard: InitGuard

    /**
     * A null config falls back to one built from the context alone, with no local data container.
     * ensureInit runs on a ThreadPoolUtils thread, so this call doesn't wait for the guard.
     */
    fun init(context: Context, config: CollectorConfig?) {
        if (config == null) {
            CollectConfigFactory.init(CollectorConfig.newBuilder(context).build())
        } else {
            CollectConfigFactory.init(config)
        }
        ThreadPoolUtils.execute {
            mInitGuard.ensureInit()
        }
    }

    fun addListener(listener: OnCollectListener?) {
        if (null == listener) {
            return
        }
        // A listener equal to one already held is skipped, so it isn't notified twice.
        if (!trackListenerList.contains(listener)) {
            trackListenerList.add(listener)
        }
    }

    fun removeListener(listener: OnCollectListener?) {
        if (null == listener) {
            return
        }
        trackListenerList.remove(listener)
    }

    /**
     * Returns at once; the steps run on sExecutor. Any exception from processors, listeners,
     * collection or the callback is wrapped in CollectorErrorException and reported, and later
     * steps, including the callback, are skipped.
     */
    fun startCollect(collectInput: CollectInput, resultCallback: CollectResult) {
        sExecutor.execute {
            try {
                // Processors run before onStart, so listeners see the transformed input.
                InputProcessorManager.proceedInput(collectInput)
                notifyCollectStart(collectInput)
                logCollectStartTime()
                val collectOutput =
                    OperationManager.collectData(collectInput)
                logCollectDuration()
                notifyCollectComplete(collectOutput)
                if (collectInput.autoPrintLog && LogUtils.isEnabled) {
                    LogUtils.trace(TAG, "collect result is : " + GsonUtil.toJson(collectOutput.input.collectLogInfoMap))
                }
                // Runs on the worker thread, possibly before the main-thread listeners posted
                // above have run.
                resultCallback.onCollectResult(collectOutput)
            } catch (e: Exception) {
                ErrorReporter.getInstance().handle(CollectorErrorException(e.message))
            }
        }
    }

    /**
     * Uses the same executor as collections, behind the init wait.
     */
    fun execute(runnable: Runnable) {
        sExecutor.execute(runnable)
    }

    fun execute(action: () -> Unit) {
        sExecutor.execute(Runnable { action() })
    }

    /**
     * Worker-thread listeners all finish before the main-thread notification is posted.
     */
    private fun notifyCollectComplete(collectOutput: CollectOutput) {
        notifyCollectCompleteInWorkerThread(collectOutput)
        ThreadPoolUtils.runOnMainThread {
            notifyCollectCompleteInMainThread(
                collectOutput
            )
        }
    }

    private fun notifyCollectStart(input: CollectInput) {
        for (listener in trackListenerList) {
            listener.onStart(input)
        }
    }

    private fun notifyCollectCompleteInWorkerThread(collectOutput: CollectOutput) {
        for (listener in trackListenerList) {
            listener.onCompleteInWorkerThread(collectOutput)
        }
    }

    private fun notifyCollectCompleteInMainThread(output: CollectOutput) {
        for (listener in trackListenerList) {
            listener.onCompleteInMainThread(output)
        }
    }

    private fun logCollectStartTime() {
        if (LogUtils.isEnabled) {
            collectStartTime = System.currentTimeMillis()
            LogUtils.trace(TAG, "collection event start at : $collectStartTime")
        }
    }

    private fun logCollectDuration() {
        if (LogUtils.isEnabled) {
            val collectEndTime = System.currentTimeMillis()
            // Example: start 1000 and end 1250 give 250. If logging was off at start,
            // collectStartTime still holds an earlier run's value, or 0.
            val duration = collectEndTime - collectStartTime
            LogUtils.trace(
                TAG,
                "collection event ent at : " + collectEndTime + " duration " + duration
            )
        }
    }

    companion object {
        /**
         * Synchronized lazy creation yields one Collector even when first accessed from several
         * threads.
         */
        val INSTANCE: Collector by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Collector()
        }
    }

    init {
        sExecutor = ThreadExecutors.newThreadPool(1, "Collector")
        mInitGuard = object : InitGuard() { override fun init() {} }
        // the single worker thread waits here until init() has completed
        sExecutor.execute { mInitGuard.waitInit() }
    }
}
