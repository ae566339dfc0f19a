/*
 * Base Runnable whose subclasses supply doWork: schedule posts it after a delay in milliseconds
 * and execute runs or posts it now, through the constructor's Handler or ThreadPoolUtils when
 * there is none. run and cancel test and set two volatile flags under the object's monitor, so
 * only the first run finding neither set calls doWork.
 */
package com.cyvetec.library.base.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

abstract class ScheduledTask @JvmOverloads constructor(private val handler: Handler? = null) :
    Runnable {

    private val executor: ScheduledExecutorService? = null

    @Volatile
    private var isCancelled: Boolean = false

    @Volatile
    private var isRunning: Boolean = false

    fun schedule(delay: Long) {
        if (handler != null) {
            handler.postDelayed(this, delay)
        } else if (executor != null) {
            executor.schedule(this, delay, TimeUnit.MILLISECONDS)
        } else {
            ThreadPoolUtils.scheduleDelayed(this, delay)
        }
        onScheduled()
    }

    /**
     * forceExecute runs on the caller's thread; otherwise a pending delayed post is removed and
     * the work runs inline when already on the handler's looper.
     */
    fun execute(forceExecute: Boolean) {
        if (forceExecute) {
            run()
        } else if (handler != null) {
            handler.removeCallbacks(this)
            if (Looper.myLooper() == handler.looper) {
                run()
            } else {
                handler.post(this)
            }
        } else if (executor != null) {
            executor.execute(this)
        } else {
            ThreadPoolUtils.execute(this)
        }
    }

    open fun onScheduled() {

    }

    fun cancel() {
        synchronized(this) {
            // Once cancelled or running this returns without calling onCancelled; pool-scheduled
            // runs stay queued, but run sees isCancelled and returns early.
            if (isCancelled || isRunning) {
                return
            }
            isCancelled = true
            handler?.removeCallbacks(this)
        }
        onCancelled()
    }

    open fun onCancelled() {

    }

    abstract fun doWork()

    override fun run() {
        synchronized(this) {
            if (isRunning || isCancelled) {
                return
            }
            isRunning = true
        }
        doWork()
    }
}
