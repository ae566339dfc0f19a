/*
 * Answers a feedback request by running the network check operation and passing the file paths it
 * reports, or its error, on as this handler's response.
 */
package com.cyvetec.feedback.imagefeedback

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.annotation.userfeedback.FeedbackHandler
import com.cyvetec.library.common.userfeedback.AbsFeedbackHandler
import com.cyvetec.library.common.userfeedback.FeedbackHandlerCallback
import com.cyvetec.library.common.userfeedback.FeedbackHandlerRequest
import com.cyvetec.library.common.userfeedback.FeedbackOperationCallback
import com.cyvetec.library.common.userfeedback.FeedbackOperationResponse
import com.cyvetec.library.common.userfeedback.IFeedbackOperation

@FeedbackHandler
class ImageFeedbackHandler : AbsFeedbackHandler() {
    override fun handle(
        request: FeedbackHandlerRequest,
        callback: FeedbackHandlerCallback
    ) {
        super.handle(request, callback)
        // The operation is fetched through ARouter by the keys shown, the second matching
        // NetworkCheckOperation's type; a null result ends the request with an error before
        // anything starts.
        val operation = ARouter.getInstance().navigation(
            "user_feedback_operation",
            "network_check"
        ) as IFeedbackOperation? ?: run {
            sendError(RuntimeException("Failed to find network check operation"))
            return
        }
        operation.start(object : FeedbackOperationCallback {
            override fun onResponse(response: FeedbackOperationResponse) {
                sendResponse(response.files)
            }

            override fun onFailure(t: Throwable) {
                sendError(t)
            }
        })
    }

    /**
     * Returns false, unlike CrashFeedbackHandler, which returns true.
     */
    override fun isEnabled(): Boolean {
        return false
    }
}
