/*
 * Uploads the current log file on a pool thread and reports the result through
 * LogUploader.UploadCallback. uploadLogs only queues the work. The worker checks that the file
 * exists, puts a listener on TXUploadManager and then starts the upload. The outcome therefore
 * comes later through that listener, not as a return value.
 */
package com.cyvetec.comic.business.logs

import com.cyvetec.client.library.kklog.LogManager
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.libgoogleupload.libapi.FileType
import com.cyvetec.library.libgoogleupload.libapi.TXUploadManager
import com.cyvetec.library.libgoogleupload.libapi.UpLoadListener
import com.cyvetec.library.libgoogleupload.libapi.UpLoadState
import java.io.File

class KKLogUploader : LogUploader {
    fun uploadLogs(callback: LogUploader.UploadCallback) {
        // Returns at once. Even the missing-file case is reported from the pool thread, not from
        // the caller's thread.
        ThreadPoolUtils.execute(Runnable {
            checkLogFileAndCallback(callback)
        })
    }

    /**
     * A missing log file, or a failed upload, calls onLogMissing; an existing file is uploaded and
     * its server path is reported through onUploadSuccess.
     */
    private fun checkLogFileAndCallback(callback: LogUploader.UploadCallback) {
        val logPath = LogManager.getKKLoggerLogPath()
        if (!FileUtils.exists(logPath)) {
            callback.onLogMissing()
            return
        }
        // The listener is set before upload is called, so even a quick completion reaches this
        // callback. The assignment replaces any listener that was set earlier.
        TXUploadManager.listener = object : UpLoadListener {
            override fun uploadState(state: UpLoadState, path: String?) {
                when (state) {
                    UpLoadState.COMPLETED -> callback.onUploadSuccess(path)
                    // A failed upload is reported the same way as a missing file. States other
                    // than COMPLETED and FAILED are ignored.
                    UpLoadState.FAILED -> callback.onLogMissing()
                    else -> {
                    }
                }
            }

            // Progress is not passed on to the callback.
            override fun onProgress(progress: Int) {}
        }
        TXUploadManager.upload(Global.getContext(), FileType.Log, File(logPath))
    }

    private companion object
}
