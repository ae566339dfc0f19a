package com.cyvetec.comic.business.logs

interface LogUploader {

    /**
     * Callbacks are invoked from a background thread by KKLogUploader.
     */
    interface UploadCallback {
        fun onLogMissing()
    }

}
