// Stand-in for the FileDownloader fork (com.kkliulishuo.filedownloader.notification): a download listener
// that keeps a notification up to date while the download runs and drops it when the download ends.
package com.kkliulishuo.filedownloader.notification

import com.kkliulishuo.filedownloader.BaseDownloadTask
import com.kkliulishuo.filedownloader.FileDownloadListener

abstract class FileDownloadNotificationListener(val helper: FileDownloadNotificationHelper<*>) : FileDownloadListener() {

    /** The notification for [task]. */
    protected abstract fun create(task: BaseDownloadTask): BaseNotificationItem

    /** True to keep the notification when the download ends instead of cancelling it. */
    protected open fun interceptCancel(task: BaseDownloadTask?, item: BaseNotificationItem?): Boolean = false

    private fun showIndeterminate(task: BaseDownloadTask, status: Int) {
        if (helper.get(task.id) == null) helper.add(create(task))
        helper.showIndeterminate(task.id, status)
    }

    private fun destroyNotification(task: BaseDownloadTask) {
        val item = helper.get(task.id) ?: return
        if (!interceptCancel(task, item)) item.cancel()
        helper.remove(task.id)
    }

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) = showIndeterminate(task, PENDING)

    override fun started(task: BaseDownloadTask) = showIndeterminate(task, STARTED)

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        if (helper.get(task.id) == null) helper.add(create(task))
        helper.showProgress(task.id, soFarBytes, totalBytes)
    }

    override fun blockComplete(task: BaseDownloadTask) {}

    override fun completed(task: BaseDownloadTask) = destroyNotification(task)

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) = destroyNotification(task)

    override fun error(task: BaseDownloadTask, e: Throwable) = destroyNotification(task)

    override fun warn(task: BaseDownloadTask) {}

    private companion object {
        const val PENDING = 1
        const val STARTED = 6
    }
}
