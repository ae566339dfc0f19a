/*
 * Receives a feedback handler's result, either a response or a failure.
 */
package com.cyvetec.library.common.userfeedback

interface FeedbackHandlerCallback {
    fun onResponse(response: FeedbackHandlerResponse)

    fun onFailure(t: Throwable)
}
