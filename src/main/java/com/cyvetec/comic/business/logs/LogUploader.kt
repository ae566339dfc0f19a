package com.cyvetec.comic.business.logs

interface LogUploader {

    /**
     * Callbacks are invoked from a background thread by KKLogUploader.
     */
    interface UploadCallback {
        /**
         * The log file is missing or its upload failed.
         */
        fun onLogMissing()

        /**
         * The log file was uploaded; path is its place on the server.
         */
        fun onUploadSuccess(path: String?)
    }

}
