package com.cyvetec.comic.business.logs

import com.cyvetec.client.library.kklog.LogManager
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils

class KKLogUploader : LogUploader {
    /**
     * Returns at once; the file check runs on a pool thread, so the callback may arrive off the
     * main thread.
     */
    fun uploadLogs(callback: LogUploader.UploadCallback) {
        ThreadPoolUtils.execute(Runnable {
            checkLogFileAndCallback(callback)
        })
    }

    /**
     * Only a missing log file triggers the callback; when the file exists nothing is reported.
     */
    private fun checkLogFileAndCallback(callback: LogUploader.UploadCallback) {
        val logPath = LogManager.getKKLoggerLogPath()
        if (!FileUtils.exists(logPath)) {
            callback.onLogMissing()
        }
    }

    private companion object
}
