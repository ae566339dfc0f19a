/*
 * Runs submitted Runnables one at a time, in submission order, on the shared thread pool. Tasks
 * queue up until the queue is started. The running flag lets only one task be in flight, and each
 * finished task calls drain to dispatch the next. An optional condition is checked as each task is
 * dequeued. A task that throws terminates the queue and drops all pending work.
 */
package com.cyvetec.library.base.utils

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @实现功能 异步串行执行队列，任务按加入顺序逐个交给线程池执行
 */
class AsyncSerialExecuteQueue(
    private val mName: String?,
    initiallyStarted: Boolean
) {

    private val taskQueue = LinkedList<Runnable>()

    /**
     * While false, execute only enqueues; start flips it once and begins draining.
     */
    private val started = AtomicBoolean(initiallyStarted)
    private val running = AtomicBoolean()
    private val terminated = AtomicBoolean()
    /**
     * When set and returning false at dequeue time, the dequeued task is discarded, not re-queued.
     */
    private var condition: (() -> Boolean)? = null

    constructor(
        name: String?,
        initiallyStarted: Boolean,
        condition: (() -> Boolean)?
    ) : this(name, initiallyStarted) {
        this.condition = condition
    }


    fun start() {
        if (started.compareAndSet(false, true)) {
            drain()
        }
    }

    @Synchronized
    fun execute(action: Runnable) {
        // After a task has thrown, new work is logged and dropped.
        if (terminated.get()) {
            LogUtils.d(
                TAG,
                "AsyncSerialExecuteQueue " + mName + " has been terminated"
            )
            return
        }

        taskQueue.add(action)
        if (started.get()) {
            drain()
        }
    }

    @Synchronized
    private fun drain() {
        // The compare-and-set keeps a second dispatch from starting while a task is in flight.
        if (running.compareAndSet(false, true)) {
            if (taskQueue.isEmpty()) {
                running.set(false)
                return
            }
            val action = taskQueue.removeAt(0)
            // 条件不满足时跳过该任务，继续处理下一个
            if (condition?.invoke() == false) {
                running.set(false)
                // Releases the flag and recurses to try the next queued task.
                drain()
                return
            }
            running.set(true)
            ThreadPoolUtils.execute(Task(action))
        }
    }

    private inner class Task(private val action: Runnable) : Runnable {

        override fun run() {
            val prevThreadName = Thread.currentThread().name
            // The pool thread carries the queue's name while the task runs and gets its previous
            // name back afterwards.
            Thread.currentThread().name = mName

            try {
                action.run()
            } catch (throwable: Throwable) {
                LogUtils.d(
                    TAG,
                    "Exception occurred in AsyncSerialExecuteQueue: " + mName,
                    throwable
                )
                terminated.set(true)
                synchronized(this@AsyncSerialExecuteQueue) {
                    taskQueue.clear()
                }
                // Rethrowing skips the name restore and the running reset below, so running stays
                // true and nothing further is dispatched.
                throw throwable
            }

            Thread.currentThread().name = prevThreadName
            running.set(false)
            // Chains to the next queued task from the pool thread.
            drain()
        }
    }

    private companion object {

        private const val TAG = "AsyncSerialExecuteQueue"
    }
}
