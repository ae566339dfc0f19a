/*
 * Base feedback handler that keeps the callback from handle and reports results through it later.
 * sendResponse sends errorCode 0 plus any files, and sendError sends a failure. Before handle
 * runs, both are no-ops.
 */
package com.cyvetec.library.common.userfeedback

abstract class AbsFeedbackHandler : IFeedbackHandler {
    private var callback: FeedbackHandlerCallback? = null

    override fun handle(request: FeedbackHandlerRequest, callback: FeedbackHandlerCallback) {
        this.callback = callback
    }

    fun sendResponse(files: List<String>?) {
        callback?.onResponse(FeedbackHandlerResponse().apply {
            errorCode = 0
            // A null list leaves files at the response's default empty list.
            files?.let {
                this.files = it
            }
        })
    }

    fun sendError(e: Throwable?) {
        callback?.onFailure(e ?: Exception("Unknown failure"))
    }
}
