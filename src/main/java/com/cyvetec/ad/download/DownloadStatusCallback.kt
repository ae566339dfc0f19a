/*
 * Callback contract for a download's status label, percentage and progress.
 */
package com.cyvetec.ad.download

interface DownloadStatusCallback {

    fun onDownloadStatus(status: String, percent: Float)

    fun onProgress(percent: Float)
}
