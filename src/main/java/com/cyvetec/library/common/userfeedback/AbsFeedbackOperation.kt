/*
 * Base for a single feedback operation that keeps the callback from start and reports through it
 * later. sendResult wraps files and content into a FeedbackOperationResponse, and sendError
 * reports a failure, using a generic exception if none is given. Before start, or with a null
 * callback, both do nothing.
 */
package com.cyvetec.library.common.userfeedback

import com.cyvetec.annotation.userfeedback.FeedbackOperation

/**
 * 单个反馈项抽象
 */
abstract class AbsFeedbackOperation : IFeedbackOperation {
    private var callback: FeedbackOperationCallback? = null

    override fun start(callback: FeedbackOperationCallback?) {
        this.callback = callback
    }

    fun sendResult(files: List<String>?, content: Any?) {
        callback?.onResponse(FeedbackOperationResponse().apply {
            this.files = files ?: emptyList()
            // extras holds exactly one entry, keyed by this operation's type from its annotation.
            extras = mapOf(getOperationType() to content)
        })
    }

    fun sendError(e: Throwable?) {
        callback?.onFailure(e ?: Exception("Unknown failure"))
    }

    /**
     * 反馈类型只保存在注解中，实例方法统一提供
     */
    open fun getOperationType(): String {
        // Subclasses must carry @FeedbackOperation; otherwise getAnnotation yields null and
        // reading operationName throws.
        return javaClass.getAnnotation(FeedbackOperation::class.java).operationName
    }
}
