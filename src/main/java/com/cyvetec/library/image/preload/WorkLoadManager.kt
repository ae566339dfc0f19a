/*
 * Keeps one process-wide count of tasks in progress and pushes each new value to the registered
 * listeners. Callers pair increment with decrement around each task. Every change calls every
 * listener synchronously on the thread that changed the count.
 */
package com.cyvetec.library.image.preload

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

/**
 * 任务负载管理
 *
 */
object WorkLoadManager {

    /**
     * The copy-on-write set lets listeners be added while a notification loop runs, and it keeps a
     * single entry when the same listener is added twice.
     */
    private val listeners = CopyOnWriteArraySet<WorkLoadChangedListener>()
    private val count = AtomicInteger()

    /**
     * 增加任务数量
     */
    fun increment() {
        notifyListeners(count.incrementAndGet())
    }

    /**
     * 减少任务数量
     */
    fun decrement() {
        notifyListeners(count.decrementAndGet())
    }

    /**
     * 通知监听器
     *
     * @param workLoad 任务数量
     */
    private fun notifyListeners(workLoad: Int) {
        for (listener in listeners) {
            listener.onWorkLoadChanged(workLoad)
        }
    }

    /**
     * 增加监听器
     *
     * @param listener 监听器
     */
    fun addListener(listener: WorkLoadChangedListener) {
        listeners.add(listener)
    }

    /**
     * 任务负载变更监听
     *
     */
    interface WorkLoadChangedListener {
        /**
         * WorkLoad变更通知
         *
         * @param workLoad 变更后的数量
         */
        fun onWorkLoadChanged(workLoad: Int)
    }
}
