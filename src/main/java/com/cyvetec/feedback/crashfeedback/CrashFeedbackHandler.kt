/*
 * Answers a feedback request with the absolute paths of the entries directly inside
 * CrashHandleManager's crash directory.
 */
package com.cyvetec.feedback.crashfeedback

import com.cyvetec.annotation.userfeedback.FeedbackHandler
import com.cyvetec.comic.business.logs.CrashHandleManager
import com.cyvetec.library.common.userfeedback.AbsFeedbackHandler
import com.cyvetec.library.common.userfeedback.FeedbackHandlerCallback
import com.cyvetec.library.common.userfeedback.FeedbackHandlerRequest

@FeedbackHandler
class CrashFeedbackHandler : AbsFeedbackHandler() {
    override fun handle(
        request: FeedbackHandlerRequest,
        callback: FeedbackHandlerCallback
    ) {
        super.handle(request, callback)
        val files = arrayListOf<String>()
        // listFiles() gives null if the directory is missing or cannot be read, and then an empty
        // list is sent; subdirectories are listed as paths, not searched.
        CrashHandleManager.getInstance().crashDir.listFiles()?.forEach {
            files.add(it.absolutePath)
        }

        sendResponse(files)
    }

    override fun isEnabled(): Boolean {
        return true
    }
}
