/*
 * Receives callbacks from the file-download library and turns them into status changes on stored
 * DownloadInfo records. Each callback that matters looks up the record by the task's id through
 * DownloadInfoOperation, then calls a TaskStatusSwitcher method. Progress goes to onDownloading,
 * and completion goes to onDownloadComplete followed by an install unless the record is
 * download-only. Errors split into a network-off path, a connection-failure path and a
 * general-failure path. connected, pending, blockComplete and warn only log. onUpdate is the
 * shared funnel: it hands the task back to FileDownloader when no record matches, and otherwise
 * maps the status number to a switcher call.
 */
package com.cyvetec.library.downloader.manager

import android.text.TextUtils
import com.kkliulishuo.filedownloader.BaseDownloadTask
import com.kkliulishuo.filedownloader.FileDownloadListener
import com.kkliulishuo.filedownloader.FileDownloader
import com.kkliulishuo.filedownloader.exception.FileDownloadOutOfSpaceException
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.downloader.facade.DownloadErrorType
import com.cyvetec.library.downloader.facade.StatusChangeReason
import com.cyvetec.library.downloader.lifecycle.TaskStatusSwitcher
import com.cyvetec.library.downloader.model.DownloadInfo
import com.cyvetec.library.downloader.notifiction.NotificationItem
import com.cyvetec.library.downloader.util.DownloadLogger
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * 用于kk下载的Listener
 */

class KKFileDownloadListener : FileDownloadListener() {

    private companion object {
        const val TAG = "KK-DOWNLOADER-DefaultFileDownloadListener"
    }

    override fun connected(
        task: BaseDownloadTask,
        etag: String?,
        resumed: Boolean,
        soFarBytes: Int,
        totalBytes: Int
    ) {
        DownloadLogger.i(
            TAG,
            "connected : $resumed"
        )
    }

    public override fun pending(
        task: BaseDownloadTask,
        soFarBytes: Int,
        totalBytes: Int
    ) {
        DownloadLogger.i(
            TAG,
            "pending : $task, " +
                    "soFarBytes : $soFarBytes, " +
                    "totalBytes : $totalBytes"
        )
    }

    public override fun progress(
        task: BaseDownloadTask,
        soFarBytes: Int,
        totalBytes: Int
    ) {
        DownloadLogger.i(
            TAG,
            "progress : $task, " +
                    "soFarBytes : $soFarBytes, " +
                    "totalBytes : $totalBytes"
        )
        // Status 1 makes onUpdate save progress from the task and then report downloading.
        onUpdate(task, 1)
    }

    public override fun blockComplete(task: BaseDownloadTask) {
        DownloadLogger.d(
            TAG,
            "blockComplete : "
        )
    }

    public override fun completed(task: BaseDownloadTask) {
        val info = DownloadInfoOperation.getByFileDownloadId(
            task.id
        )
        DownloadLogger.i(TAG, "completed.")
        // The record's localFilePath is brought in line with task.e() before the early returns
        // below, so the path is updated even when a status check ends the callback.
        if (info != null && !TextUtils.equals(
                task.e(),
                info.localFilePath
            )
        ) {
            DownloadInfoOperation.updateLocalFilePath(
                info,
                task.e()
            )
        }
        // A stored status of 3, 6 or 5 ends the callback here, so neither the onUpdate call nor
        // the install runs for those records.
        if (info != null && 3 == info.status) {
            return
        }
        if (info != null && 6 == info.status) {
            return
        }
        if (info != null && 5 == info.status) {
            return
        }
        // With a null record, onUpdate takes its missing-record branch and the install below is
        // skipped.
        onUpdate(task, 3)
        if (info != null && !info.downloadOnly) {
            KKDownLoaderManager.instance
                .installApk(info)
        }
    }

    public override fun paused(
        task: BaseDownloadTask,
        soFarBytes: Int,
        totalBytes: Int
    ) {
        DownloadLogger.e(TAG, "paused.")
        // Status 2 has no branch in onUpdate, so only the lookup, the log and the missing-record
        // handling run.
        onUpdate(task, 2)
    }

    public override fun error(
        task: BaseDownloadTask,
        e: Throwable
    ) {
        DownloadLogger.e(TAG, "error：" + e.message)
        // This is checked before the exception type, so when no network is recorded even
        // connection errors go to onNetworkDisable instead of onUpdate(task, 8).
        if (!NetworkUtil.isNetworkConnectedRecorded()) {
            val info = DownloadInfoOperation.getByFileDownloadId(
                task.id
            )
            TaskStatusSwitcher.onNetworkDisable(
                info,
                StatusChangeReason.FILE_DOWNLOAD_CALLBACK,
                "KKFileDownloadListener error isNetworkAvailable is " +
                        NetworkUtil.isNetworkConnectedRecorded() +
                        " "
            )
            return
        }
        // 域名解析或连接失败时转为等待网络状态
        if (e is UnknownHostException || e is ConnectException) {
            onUpdate(task, 8)
            return
        }
        val info = DownloadInfoOperation.getByFileDownloadId(
            task.id
        )
        // After the out-of-space notification is shown, the error still falls through to
        // onDownloadError.
        if (e is FileDownloadOutOfSpaceException) {
            showOutSpaceNotification(info)
        }
        // Any error that reaches this point is reported as DOWNLOAD_FAILED with the exception
        // message.
        TaskStatusSwitcher.onDownloadError(
            info,
            DownloadErrorType.DOWNLOAD_FAILED.code,
            e.message,
            "KKFileDownloadListener error"
        )
    }

    /**
     * Posts a notification keyed by the record's fileDownloadId with empty text, then logs the
     * whole record as JSON; a null record posts nothing.
     */
    private fun showOutSpaceNotification(info: DownloadInfo?): Boolean {
        if (info == null) {
            return true
        }
        val notificationItem =
            NotificationItem(
                Global.getContext(),
                info.fileDownloadId,
                info.title,
                ""
            )
        notificationItem.show(
            true,
            100001,
            false
        )
        DownloadLogger.e(
            TAG,
            "磁盘溢出：" + GsonUtil.toPrettyJson(info)
        )
        return true
    }

    public override fun warn(task: BaseDownloadTask) {
        DownloadLogger.w(
            TAG,
            "warn : ",
            task.toString()
        )
    }

    /**
     * The record is looked up again on each call instead of being passed in, so completed() reads
     * it twice.
     */
    private fun onUpdate(
        task: BaseDownloadTask,
        @DownloadStatus
        downloadStatus: Int
    ) {
        val info = DownloadInfoOperation.getByFileDownloadId(
            task.id
        )
        DownloadLogger.i(
            TAG,
            "onUpdate, " + " downloadStatus: " + downloadStatus + ", info: " + info
        )
        // With no matching record, the task's id and task.f() are passed to FileDownloader.a().a,
        // and the update is dropped.
        if (info == null) {
            FileDownloader.a()
                .a(
                    task.id,
                    task.f()
                )
            DownloadLogger.e(
                TAG,
                "获取到的下载信息为空，当次下载任务失败，移除新任务"
            )
            return
        }
        // For example, progress calls onUpdate(task, 1), which stores the progress and then calls
        // onDownloading. Status 3 calls onDownloadComplete and status 8 calls onWaitWifi; any
        // other number, such as 2, does nothing.
        when (downloadStatus) {
            1 -> {
                DownloadInfoOperation.updateDownloadProgress(
                    info,
                    task
                )
                TaskStatusSwitcher.onDownloading(
                    info,
                    "KKFileDownloadListener onUpdate " +
                            "currentStatus=" + info.status
                )
            }
            3 -> TaskStatusSwitcher.onDownloadComplete(
                info,
                "KKFileDownloadListener onUpdate " +
                        "currentStatus=" + info.status
            )
            8 -> TaskStatusSwitcher.onWaitWifi(
                info,
                StatusChangeReason.FILE_DOWNLOAD_CALLBACK,
                "KKFileDownloadListener onUpdate " +
                        "currentStatus=" + info.status
            )
            else -> {
            }
        }
    }
}
