/*
 * Group operation that keeps its own copy-on-write list of child operations.
 */
package com.cyvetec.library.common.userfeedback

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 反馈信息，可有多个线程并行处理子反馈信息
 */
class ParallelFeedbackOperation : FeedbackOperationGroup() {
    /**
     * Separate from the parent's private list, which start checks instead.
     */
    private val operations: CopyOnWriteArrayList<Any> = CopyOnWriteArrayList()
}
