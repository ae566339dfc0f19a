/*
 * Base for a feedback operation made of child operations. It tracks the collected child responses
 * and how many children are still pending. start runs at most once, rejects an empty operation
 * list, stores the callback, then sets the pending count to the list size.
 */
package com.cyvetec.library.common.userfeedback

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * 一组反馈项抽象，内部包含[IFeedbackOperation]实例
 */
abstract class FeedbackOperationGroup : IFeedbackOperation {

    private var callback: FeedbackOperationCallback? = null

    private var started: Boolean = false
    private val operations = mutableListOf<Any>()
    /**
     * 接收每个子操作的响应结果
     */
    private val responses = CopyOnWriteArrayList<FeedbackOperationResponse>()

    /**
     * 尚未返回结果的子Operation数量
     */
    private val pendingCount = AtomicInteger()

    final override fun start(callback: FeedbackOperationCallback?) {
        // started is set before the empty check, so after a throwing first call, later calls just
        // return.
        if (started) return
        started = true

        if (operations.size == 0) {
            throw IllegalArgumentException("No operation supply!")
        }
        this.callback = callback
        pendingCount.set(operations.size)
    }

    private companion object

}
