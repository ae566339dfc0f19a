// Stands in for the FileDownloader fork's com.kkliulishuo.filedownloader.notification.FileDownloadNotificationListener:
// a download listener whose notification work is handed on to the served FileDownloader's
// com.liulishuo.filedownloader.notification.FileDownloadNotificationListener.
package com.kkliulishuo.filedownloader.notification

import com.kkliulishuo.filedownloader.BaseDownloadTask
import com.kkliulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask as OriginTask
import com.liulishuo.filedownloader.notification.BaseNotificationItem as OriginItem

abstract class FileDownloadNotificationListener(helper: FileDownloadNotificationHelper<*>) : FileDownloadListener() {

    /** The notification for [task]. */
    protected abstract fun create(task: BaseDownloadTask): BaseNotificationItem

    /** True to keep the notification when the download ends instead of cancelling it. */
    protected open fun interceptCancel(task: BaseDownloadTask?, item: BaseNotificationItem?): Boolean = false

    private val notifications = object : com.liulishuo.filedownloader.notification.FileDownloadNotificationListener(helper) {
        override fun create(task: OriginTask): OriginItem = this@FileDownloadNotificationListener.create(BaseDownloadTask(task))

        override fun interceptCancel(task: OriginTask, n: OriginItem?): Boolean =
            this@FileDownloadNotificationListener.interceptCancel(BaseDownloadTask(task), n as BaseNotificationItem?)

        fun onPending(task: OriginTask, soFarBytes: Int, totalBytes: Int) = super.pending(task, soFarBytes, totalBytes)
        fun onStarted(task: OriginTask) = super.started(task)
        fun onProgress(task: OriginTask, soFarBytes: Int, totalBytes: Int) = super.progress(task, soFarBytes, totalBytes)
        fun onBlockComplete(task: OriginTask) = super.blockComplete(task)
        fun onCompleted(task: OriginTask) = super.completed(task)
        fun onPaused(task: OriginTask, soFarBytes: Int, totalBytes: Int) = super.paused(task, soFarBytes, totalBytes)
        fun onError(task: OriginTask, e: Throwable) = super.error(task, e)
        fun onWarn(task: OriginTask) = super.warn(task)
    }

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
        notifications.onPending(task.origin, soFarBytes, totalBytes)

    override fun started(task: BaseDownloadTask) = notifications.onStarted(task.origin)

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
        notifications.onProgress(task.origin, soFarBytes, totalBytes)

    override fun blockComplete(task: BaseDownloadTask) = notifications.onBlockComplete(task.origin)

    override fun completed(task: BaseDownloadTask) = notifications.onCompleted(task.origin)

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
        notifications.onPaused(task.origin, soFarBytes, totalBytes)

    override fun error(task: BaseDownloadTask, e: Throwable) = notifications.onError(task.origin, e)

    override fun warn(task: BaseDownloadTask) = notifications.onWarn(task.origin)
}
