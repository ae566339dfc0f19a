/*
 * Provides the operation registered as network_check: it waits for a result from
 * NetworkInfoChecker, saves a non-empty result as a text file in app storage and reports that
 * file's path, or reports an error when the result is empty.
 */
package com.cyvetec.feedback.networkcheck

import com.cyvetec.annotation.userfeedback.FeedbackOperation
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.common.userfeedback.AbsFeedbackOperation
import com.cyvetec.library.common.userfeedback.FeedbackOperationCallback
import java.io.File

@FeedbackOperation("network_check")
class NetworkCheckOperation : AbsFeedbackOperation() {

    private companion object {
        const val OPERATION_TYPE_NETWORK_CHECK = "network_check"
    }

    override fun start(callback: FeedbackOperationCallback?) {
        super.start(callback)
        NetworkInfoChecker.addResultListener {
            if (it.isNotEmpty()) {
                // Each result gets its own file under filesDir/network_check, named by the current
                // time (for example network_check_123 when currentTimeMillis is 123), and
                // sendResult gets a one-element list.
                val dir = File(Global.getContext().filesDir, OPERATION_TYPE_NETWORK_CHECK)
                val file =
                    File(dir, "${OPERATION_TYPE_NETWORK_CHECK}_${System.currentTimeMillis()}")
                FileUtils.createFile(file)
                IOUtils.writeStringToFile(file.absolutePath, it)
                sendResult(listOf(file.absolutePath), null)
            } else {
                sendError(RuntimeException("Failed to do network check!"))
            }
        }
    }

    override fun getOperationType(): String {
        return OPERATION_TYPE_NETWORK_CHECK
    }
}
