/*
 * Drives the status-bar notification for file downloads by extending the download library's
 * notification listener, and forwards lifecycle callbacks to a KKFileDownloadListener delegate.
 * Each callback first checks that the task's stored record is still in KKDownloaderCache. If it is
 * not, the callback cancels the current item and returns, and titles come from the stored record.
 */
package com.cyvetec.library.downloader.notifiction

import android.content.Context
import android.text.TextUtils

import com.kkliulishuo.filedownloader.BaseDownloadTask
import com.kkliulishuo.filedownloader.notification.BaseNotificationItem
import com.kkliulishuo.filedownloader.notification.FileDownloadNotificationHelper
import com.kkliulishuo.filedownloader.notification.FileDownloadNotificationListener
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.downloader.R
import com.cyvetec.library.downloader.cache.KKDownloaderCache
import com.cyvetec.library.downloader.manager.DownloadInfoOperation
import com.cyvetec.library.downloader.manager.KKFileDownloadListener
import com.cyvetec.library.downloader.util.FileUtil
import com.cyvetec.library.businessbase.util.UIUtil

/**
 * 下载通知栏处理
 *
 */
class NotificationListener(private val context: Context) :
    FileDownloadNotificationListener(FileDownloadNotificationHelper<NotificationItem>()) {
    /**
     * Only the most recently created item is kept, so every callback updates or cancels that item
     * whichever task it is for.
     */
    private var mNotificationItem: NotificationItem? = null
    val delegate = KKFileDownloadListener()
    /**
     * Called by the parent listener to build a task's item; the title comes from the stored record
     * and the second text starts empty.
     */
    override fun create(task: BaseDownloadTask): BaseNotificationItem {
        mNotificationItem = NotificationItem(context, task.id, getTitle(task), "")
        return mNotificationItem!!
    }

    /**
     * Resolves a title from the stored record's title, else an abbreviation of its download URL,
     * else an empty string when the task or record is missing.
     */
    private fun getTitle(task: BaseDownloadTask?): String {
        if (task == null) return ""
        val info = DownloadInfoOperation.getByFileDownloadId(task.id)
        var title: String? = ""
        if (info != null) {
            title = info.title ?: ""
            if (TextUtils.isEmpty(title)) title = FileUtil.getAbbreviationsName(info.downloadUrl)
        }
        return title ?: ""
    }

    /**
     * Returning true for every task intercepts the parent listener's own cancel path, so items are
     * removed here through removeNotification or cancel.
     */
    override fun interceptCancel(task: BaseDownloadTask?, item: BaseNotificationItem?): Boolean {
        return true
    }

    private fun removeNotification() {
        mNotificationItem?.cancel()
    }

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        // An invalid task drops the notification and skips both the parent update and the
        // delegate; the same guard opens the other callbacks.
        if (!isValidTask(task)) {
            removeNotification()
            return
        }
        super.pending(task, soFarBytes, totalBytes)
        delegate.pending(task, soFarBytes, totalBytes)
    }

    override fun started(task: BaseDownloadTask) {
        if (!isValidTask(task)) {
            removeNotification()
            return
        }
        super.started(task)
        // An item created before its record had a title gets filled in once the task starts.
        if (mNotificationItem != null) {
            if (TextUtils.isEmpty(mNotificationItem!!.title)) mNotificationItem!!.setTitle(
                getTitle(
                    task
                )
            )
        }
        val title = if (mNotificationItem == null) getTitle(task) else mNotificationItem!!.title
        ToastManager.showToast(UIUtil.getString(R.string.downloader_started, title ?: ""))
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        if (!isValidTask(task)) {
            removeNotification()
            return
        }
        super.progress(task, soFarBytes, totalBytes)
        LogUtils.info(
            TAG, "NotificationListener.onProgress, id: " + task.id +
                    "  url: " + task.url + ", sofar: " + soFarBytes + ", total: " + totalBytes
        )
        delegate.progress(task, soFarBytes, totalBytes)
    }

    override fun completed(task: BaseDownloadTask) {
        if (!isValidTask(task)) {
            removeNotification()
            return
        }
        super.completed(task)
        LogUtils.info(TAG, "NotificationListener.onComplete, id: " + task.id + "  url: " + task.url)
        delegate.completed(task)
        val info = DownloadInfoOperation.getByFileDownloadId(task.id) ?: return
        // Download-only records remove the notification, while others stay visible through show
        // with status -3.
        if (info.downloadOnly) {
            mNotificationItem?.cancel()
        } else {
            mNotificationItem?.show(true, -3, true)
        }
    }

    /**
     * Unlike the other callbacks, this one logs before the validity check, so invalid tasks are
     * still logged.
     */
    override fun blockComplete(task: BaseDownloadTask) {
        LogUtils.info(TAG, "NotificationListener.blockComplete, id: " + task.id + "  url: " + task.url)
        if (!isValidTask(task)) {
            removeNotification()
            return
        }
        super.blockComplete(task)
        delegate.blockComplete(task)
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        if (!isValidTask(task)) {
            removeNotification()
            return
        }
        LogUtils.info(TAG, "NotificationListener.paused, id: " + task.id + "  url: " + task.url)
        // The parent's paused handling is not called; the item is shown directly with status -2
        // instead.
        mNotificationItem?.show(true, -2, true)
        delegate.paused(task, soFarBytes, totalBytes)
    }

    override fun error(task: BaseDownloadTask, e: Throwable) {
        if (!isValidTask(task)) {
            removeNotification()
            return
        }
        LogUtils.errorFormat(
            TAG,
            "NotificationListener.error, id: " + task.id + "  url: " + task.url + ", error: " + e.message
        )
        // As with paused, the item is shown directly with status -1 rather than through the
        // parent.
        mNotificationItem?.show(true, -1, true)
        delegate.error(task, e)
    }

    override fun warn(task: BaseDownloadTask) {
        if (!isValidTask(task)) {
            removeNotification()
            return
        }
        super.warn(task)
        LogUtils.warn(TAG, "NotificationListener.error, id: " + task.id + "  url: " + task.url + ",")
        delegate.warn(task)
    }

    /**
     * 任务是否有效
     */
    private fun isValidTask(task: BaseDownloadTask): Boolean {
        // A task is valid only when its id maps to a stored record whose downloadId is still in
        // KKDownloaderCache.
        val localInfo = DownloadInfoOperation.getByFileDownloadId(task.id)
        return if (localInfo != null) KKDownloaderCache.isInCache(localInfo.downloadId) else false
    }

    companion object {
        const val TAG = "NotificationListener"
    }
}
