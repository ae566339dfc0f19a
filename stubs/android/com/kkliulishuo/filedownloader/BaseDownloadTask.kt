// Stands in for the FileDownloader fork's com.kkliulishuo.filedownloader.BaseDownloadTask: hands on to the
// served FileDownloader's com.liulishuo.filedownloader.BaseDownloadTask, which runs the download.
package com.kkliulishuo.filedownloader

import com.kkliulishuo.okdownload.core.download.DefaultRetryStrategy
import com.liulishuo.filedownloader.util.FileDownloadUtils

class BaseDownloadTask internal constructor(internal val origin: com.liulishuo.filedownloader.BaseDownloadTask) {

    val id: Int
        get() = origin.id

    val url: String?
        get() = origin.url

    fun setPath(path: String?): BaseDownloadTask = apply { origin.setPath(path) }

    fun setListener(listener: FileDownloadListener?): BaseDownloadTask = apply { origin.setListener(listener?.origin) }

    /** Downloads again even when the file is already there. */
    fun a(forceReDownload: Boolean): BaseDownloadTask = apply { origin.setForceReDownload(forceReDownload) }

    /** How many progress callbacks a whole download gives at most. */
    fun a(callbackProgressTimes: Int): BaseDownloadTask = apply { origin.setCallbackProgressTimes(callbackProgressTimes) }

    fun a(retryStrategy: DefaultRetryStrategy?): BaseDownloadTask =
        apply { origin.setAutoRetryTimes(retryStrategy?.maxRetryCount ?: 0) }

    /** The shortest time between two progress callbacks, in milliseconds. */
    fun b(minIntervalMs: Int): BaseDownloadTask = apply { origin.setCallbackProgressMinInterval(minIntervalMs) }

    /** The path the task saves to: the given one, else one in the default folder, fixed from now on. */
    fun e(): String = origin.path ?: FileDownloadUtils.getDefaultSaveFilePath(origin.url).also { origin.setPath(it) }

    /** The file the download ends in. */
    fun f(): String? = origin.targetFilePath

    /** Bytes downloaded so far. */
    fun h(): Long = origin.largeFileSoFarBytes

    /** Total bytes, 0 until known. */
    fun j(): Long = origin.largeFileTotalBytes

    /** Starts the download and returns its id. */
    fun start(): Int = origin.start()

    override fun toString(): String = origin.toString()
}
