/*
 * Moves a DownloadInfo through its download, install and uninstall states and tells everyone who
 * watches it. Most transition methods read the old status first and write the new one through
 * DownloadInfoOperation. They then call the matching callback on every per-task listener from
 * DownLoaderStatusChangeManager, and finally send one DownloadStatusChangeInfo with the old
 * status, the new status and a StatusChangeReason. The from string is attached to each listener
 * response to mark where the call came from. The APK open methods only call listeners and leave
 * the status as it is. switchToInstalled chains the completion and install methods to bring a task
 * up to the installed status.
 */
package com.cyvetec.library.downloader.lifecycle

import android.text.TextUtils
import android.widget.Toast

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.PackageUtils
import com.cyvetec.library.downloader.facade.DownLoaderStatusChangeManager
import com.cyvetec.library.downloader.facade.StatusChangeReason
import com.cyvetec.library.downloader.manager.DownloadInfoOperation
import com.cyvetec.library.downloader.manager.KKDownLoaderManager
import com.cyvetec.library.downloader.model.DownloadInfo

/**
 * 任务状态切换[DownloadInfo.status]
 */
object TaskStatusSwitcher {

    // 开始下载
    fun onStartDownload(downLoadTaskInfo: DownloadInfo?, from: String) {
        // A null task is ignored, with no listener or status change callback; every method in this
        // object starts with the same guard.
        if (downLoadTaskInfo == null) {
            return
        }
        // The start time is set before the status write, so DownloadInfoOperation and the
        // listeners already see it on the task.
        downLoadTaskInfo.downloadBeginTime = System.currentTimeMillis()
        // Read before the write so the change info reports the status the task had before, for
        // example 2 if onChangeToPause ran last.
        val prevStatus = downLoadTaskInfo.status
        DownloadInfoOperation.updateDownloadInfoStatus(downLoadTaskInfo, 1)

        // needToast decides whether the user sees a toast; the text joins a fixed label with the
        // task title.
        if (downLoadTaskInfo.needToast) {
            Toast.makeText(Global.getContext(), "开始下载: ${downLoadTaskInfo.title}", Toast.LENGTH_LONG).show()
        }
        val state = downLoadTaskInfo.toDownloadResponse()
        DownLoaderStatusChangeManager.getTaskChangeListeners(downLoadTaskInfo).forEach {
            it.onDownloadStart(downLoadTaskInfo.toDownloadResponse().from(from))
            it.onDownloading(downLoadTaskInfo.toDownloadResponse().from(from))
        }
        // Sent after all per-task listeners have run, always with reason USE_CHANGE, whoever
        // called.
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(downLoadTaskInfo, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(1)
            .changeReason(StatusChangeReason.USE_CHANGE)
            .build(downLoadTaskInfo))
    }

    // 下载中
    fun onDownloading(downLoadTaskInfo: DownloadInfo?, from: String) {
        if (downLoadTaskInfo == null) {
            return
        }
        // Progress updates pass only while the status is 1; after onChangeToPause writes 2 or a
        // failure writes 0, later calls here are dropped without any callback.
        if (downLoadTaskInfo.status != 1) {
            return
        }
        // Writes the same value 1 again, and this method sends no status change info.
        DownloadInfoOperation.updateDownloadInfoStatus(downLoadTaskInfo, 1)
        DownLoaderStatusChangeManager.getTaskChangeListeners(downLoadTaskInfo).forEach {
            it.onDownloading(downLoadTaskInfo.toDownloadResponse().from(from))
        }

    }

    // 恢复下载
    fun onResumeDownload(downLoadTaskInfo: DownloadInfo?, from: String) {
        if (downLoadTaskInfo == null) {
            return
        }
        val prevStatus = downLoadTaskInfo.status
        DownloadInfoOperation.updateDownloadInfoStatus(downLoadTaskInfo, 1)

        // Listeners see onDownLoadResume followed by onDownloading, mirroring the start sequence.
        DownLoaderStatusChangeManager.getTaskChangeListeners(downLoadTaskInfo).forEach {
            it.onDownLoadResume(downLoadTaskInfo.toDownloadResponse().from(from))
            it.onDownloading(downLoadTaskInfo.toDownloadResponse().from(from))
        }
        // Unlike onStartDownload, the reason comes from StatusChangeReason.getReason on the task
        // rather than a fixed USE_CHANGE.
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(downLoadTaskInfo, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(1)
            .changeReason(StatusChangeReason.getReason(downLoadTaskInfo))
            .build(downLoadTaskInfo))
    }

    // 下载暂停
    fun onChangeToPause(kkDownloadTask: DownloadInfo?, reason: StatusChangeReason, from: String) {
        if (kkDownloadTask == null) {
            return
        }
        val prevStatus = kkDownloadTask.status
        // Writes 2, and the caller's reason goes straight into the change info, so pauses from
        // different causes stay distinct for status listeners.
        DownloadInfoOperation.updateDownloadInfoStatus(kkDownloadTask, 2)
        DownLoaderStatusChangeManager.getTaskChangeListeners(kkDownloadTask).forEach {
            it.onDownloadPause(kkDownloadTask.toDownloadResponse().from(from))
        }
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(kkDownloadTask, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(2)
            .changeReason(reason)
            .build(kkDownloadTask))
    }

    // 等待wifi
    fun onWaitWifi(kkDownloadTask: DownloadInfo?, reason: StatusChangeReason, from: String) {
        if (kkDownloadTask == null) {
            return
        }
        val prevStatus = kkDownloadTask.status
        // Writes the same status 8 as onNetworkDisable; only the listener callback, onWaitWifi
        // here and onNetWorkDisable there, tells the two apart.
        DownloadInfoOperation.updateDownloadInfoStatus(kkDownloadTask, 8)

        DownLoaderStatusChangeManager.getTaskChangeListeners(kkDownloadTask).forEach {
            it.onWaitWifi(kkDownloadTask.toDownloadResponse().from(from))
        }
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(kkDownloadTask, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(8)
            .changeReason(reason)
            .build(kkDownloadTask))
    }

    // 监听连接中
    fun onConnecting(kkDownloadTask: DownloadInfo?, from: String) {
        if (kkDownloadTask == null) {
            return
        }
        val prevStatus = kkDownloadTask.status
        // Writes 7, with a fixed USE_CHANGE reason in the change info below.
        DownloadInfoOperation.updateDownloadInfoStatus(kkDownloadTask, 7)
        DownLoaderStatusChangeManager.getTaskChangeListeners(kkDownloadTask).forEach {
            it.onConnecting(kkDownloadTask.toDownloadResponse().from(from))
        }
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(kkDownloadTask, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(7)
            .changeReason(StatusChangeReason.USE_CHANGE)
            .build(kkDownloadTask))
    }

    // 网络不可用
    fun onNetworkDisable(kkDownloadTask: DownloadInfo?, reason: StatusChangeReason, from: String) {
        if (kkDownloadTask == null) {
            return
        }
        val prevStatus = kkDownloadTask.status
        // Shares status 8 with onWaitWifi; the reason passed in is what status listeners can use
        // to separate them.
        DownloadInfoOperation.updateDownloadInfoStatus(kkDownloadTask, 8)

        DownLoaderStatusChangeManager.getTaskChangeListeners(kkDownloadTask).forEach {
            it.onNetWorkDisable(kkDownloadTask.toDownloadResponse().from(from))
        }
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(kkDownloadTask, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(8)
            .changeReason(reason)
            .build(kkDownloadTask))
    }

    /**
     * The status is left as it is; only listeners hear that opening the APK began, and no status
     * change info is sent.
     */
    fun onStartApk(kkDownloadTask: DownloadInfo?, from: String) {
        if (kkDownloadTask == null) {
            return
        }
        DownLoaderStatusChangeManager.getTaskChangeListeners(kkDownloadTask).forEach {
            it.onStartOpenApk(kkDownloadTask.toDownloadResponse().from(from))
        }
    }

    fun openApkFailed(kkDownloadTask: DownloadInfo?, code: Int, msg: String?, from: String) {
        if (kkDownloadTask == null) {
            return
        }
        // The response is built inside the loop, once per listener, and code and msg are set on it
        // before from is applied.
        DownLoaderStatusChangeManager.getTaskChangeListeners(kkDownloadTask).forEach {
            val response = kkDownloadTask.toDownloadResponse()
            response.code(code)
            response.message(msg)
            it.onOpenAPkFailed(response.from(from))
        }
    }

    fun onOpenApkSucceed(kkDownloadTask: DownloadInfo?, from: String) {
        if (kkDownloadTask == null) {
            return
        }
        DownLoaderStatusChangeManager.getTaskChangeListeners(kkDownloadTask).forEach {
            it.onOpenApkSucceed(kkDownloadTask.toDownloadResponse().from(from))
        }
    }

    // 校验失败
    fun onCheckHashError(kkDownloadTask: DownloadInfo?, expectMd5: String?, from: String) {
        if (kkDownloadTask == null) {
            return
        }
        val prevStatus = kkDownloadTask.status
        // A failed hash check writes 0, the same status as removal and download errors; only the
        // reason CHECK_HASH_FAILED marks it.
        DownloadInfoOperation.updateDownloadInfoStatus(kkDownloadTask, 0)
        DownLoaderStatusChangeManager.getTaskChangeListeners(kkDownloadTask).forEach {
            // clientMd5 carries the expected hash passed in, which may be null.
            it.onCheckHashFailed(kkDownloadTask.toDownloadResponse().clientMd5(expectMd5).from(from))
        }
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(kkDownloadTask, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(0)
            .changeReason(StatusChangeReason.CHECK_HASH_FAILED)
            .build(kkDownloadTask))
    }

    // 取消下载任务
    fun onDownloadTaskRemove(kkDownloadTask: DownloadInfo?, from: String) {

        if (kkDownloadTask == null) {
            return
        }
        val prevStatus = kkDownloadTask.status
        // Removal writes 0 with reason USE_CHANGE, so status listeners see the same values as some
        // user-driven changes.
        DownloadInfoOperation.updateDownloadInfoStatus(kkDownloadTask, 0)
        DownLoaderStatusChangeManager.getTaskChangeListeners(kkDownloadTask).forEach {
            it.onDownloadTaskCancel(kkDownloadTask.toDownloadResponse().from(from))
        }
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(kkDownloadTask, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(0)
            .changeReason(StatusChangeReason.USE_CHANGE)
            .build(kkDownloadTask))
    }

    // 安装开始
    fun onStartInstall(taskInfo: DownloadInfo?, from: String) {

        if (taskInfo == null) {
            return
        }
        val prevStatus = taskInfo.status
        // Writes 5, the value switchToInstalled treats as installing.
        DownloadInfoOperation.updateDownloadInfoStatus(taskInfo, 5)

        DownLoaderStatusChangeManager.getTaskChangeListeners(taskInfo).forEach {
            it.onStartInstall(taskInfo.toDownloadResponse().from(from))
        }

        DownLoaderStatusChangeManager.notifyDownloadStatusListener(taskInfo, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(5)
            .changeReason(StatusChangeReason.USE_CHANGE)
            .build(taskInfo))
    }

    // 安装失败
    fun onInstallFailed(taskInfo: DownloadInfo?, code: Int, msg: String?, from: String) {
        if (taskInfo == null) {
            return
        }
        val prevStatus = taskInfo.status
        // Status 0 is set on the field itself here, with no DownloadInfoOperation call, after the
        // old value has been read.
        taskInfo.status = 0

        // As in openApkFailed, each listener gets its own response carrying the install error code
        // and msg.
        DownLoaderStatusChangeManager.getTaskChangeListeners(taskInfo).forEach {
            val response = taskInfo.toDownloadResponse()
            response.code(code)
            response.message(msg)
            it.onInstallFailed(response.from(from))
        }

        DownLoaderStatusChangeManager.notifyDownloadStatusListener(taskInfo, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(0)
            .changeReason(StatusChangeReason.INSTALL_FAILED)
            .build(taskInfo))
    }

    // 安装成功
    fun onApkInstalled(taskInfo: DownloadInfo?, from: String) {
        if (taskInfo == null) {
            return
        }
        val prevStatus = taskInfo.status
        // Writes 6, with reason USER_INSTALL_APK.
        DownloadInfoOperation.updateDownloadInfoStatus(taskInfo, 6)

        DownLoaderStatusChangeManager.getTaskChangeListeners(taskInfo).forEach {
            it.onInstallSucceed(taskInfo.toDownloadResponse().from(from))
        }
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(taskInfo, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(6)
            .changeReason(StatusChangeReason.USER_INSTALL_APK)
            .build(taskInfo))
    }

    // 卸载成功
    fun onApkUninstall(downloadInfo: DownloadInfo?, from: String) {
        if (downloadInfo == null) {
            return
        }
        val prevStatus = downloadInfo.status
        DownloadInfoOperation.updateDownloadInfoStatus(downloadInfo, 0)

        // The task is handed to KKDownLoaderManager for removal after its status is written and
        // before listeners hear onApkUninstall, so listeners run after removal.
        KKDownLoaderManager.instance.remove(downloadInfo)
        DownLoaderStatusChangeManager.getTaskChangeListeners(downloadInfo).forEach {
            it.onApkUninstall(downloadInfo.toDownloadResponse().from(from))
        }
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(downloadInfo, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(0)
            .changeReason(StatusChangeReason.USER_UNINSTALL_APK)
            .build(downloadInfo))
    }

    fun onDownloadComplete(downloadInfo: DownloadInfo?, from: String) {
        if (downloadInfo == null) {
            return
        }
        val prevStatus = downloadInfo.status
        // The completion time is set before any status write or callback.
        downloadInfo.downloadCompleteTime = System.currentTimeMillis()

        // TextUtils.isEmpty is true for both null and an empty string, so either one makes the
        // package name be read from the file at localFilePath.
        if (TextUtils.isEmpty(downloadInfo.packageName)) {
            // 包名为空时从下载的安装包文件中读取
            val fileCertainPkgName =
                PackageUtils.getArchivePackageName(downloadInfo.localFilePath)
            // Set on the object and through DownloadInfoOperation before the status write, so
            // listeners and the change info both see the name read from the archive.
            downloadInfo.packageName = fileCertainPkgName
            DownloadInfoOperation.updateDownloadInfoPackageName(downloadInfo, fileCertainPkgName)
        }
        // Writes 3, the value switchToInstalled treats as a finished download.
        DownloadInfoOperation.updateDownloadInfoStatus(downloadInfo, 3)
        DownLoaderStatusChangeManager.getTaskChangeListeners(downloadInfo).forEach {
            it.onDownLoadSucceed(downloadInfo.toDownloadResponse().from(from))
        }
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(downloadInfo, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(3)
            .changeReason(StatusChangeReason.FILE_DOWNLOAD_CALLBACK)
            .build(downloadInfo))
    }

    // 下载失败
    fun onDownloadError(downloadInfo: DownloadInfo?, code: Int, msg: String?, from: String) {
        if (downloadInfo == null) {
            return
        }
        val prevStatus = downloadInfo.status
        DownloadInfoOperation.updateDownloadInfoStatus(downloadInfo, 0)
        DownLoaderStatusChangeManager.getTaskChangeListeners(downloadInfo).forEach {
            val response = downloadInfo.toDownloadResponse()
            response.code(code)
            response.message(msg)
            it.onDownLoadFailed(response.from(from))
        }
        // Shares reason FILE_DOWNLOAD_CALLBACK with onDownloadComplete; currentStatus 0 here
        // versus 3 there tells them apart.
        DownLoaderStatusChangeManager.notifyDownloadStatusListener(downloadInfo, DownloadStatusChangeInfo.create()
            .prevStatus(prevStatus)
            .currentStatus(0)
            .changeReason(StatusChangeReason.FILE_DOWNLOAD_CALLBACK)
            .build(downloadInfo))
    }


    /**
     * Brings a task up to the installed state by running only the steps it has not passed yet. The
     * when reads the status once on entry, so the branch stays fixed even if the calls below
     * change it. Status 0, 6, 7 or any other unlisted value is left untouched.
     */
    fun switchToInstalled(downloadInfo: DownloadInfo?) {
        if (downloadInfo == null) {
            return
        }
        when (downloadInfo.status) {
            // 下载中、已暂停、等待wifi
            1, 2, 8 -> {
                // For status 1, 2 or 8, all three steps run in order, so listeners see download
                // success, then install start, then install success. Each from string is built at
                // its own call and reads the status as it stands at that moment.
                onDownloadComplete(downloadInfo, "TaskStatusSwitcher switchToInstalled status=${downloadInfo.status}")
                onStartInstall(downloadInfo, "TaskStatusSwitcher switchToInstalled status=${downloadInfo.status}")
                onApkInstalled(downloadInfo, "TaskStatusSwitcher switchToInstalled status=${downloadInfo.status}")
            }
            // 下载完成
            3 -> {
                // A finished download skips straight to install start and install success.
                onStartInstall(downloadInfo, "TaskStatusSwitcher switchToInstalled status=${downloadInfo.status}")
                onApkInstalled(downloadInfo, "TaskStatusSwitcher switchToInstalled status=${downloadInfo.status}")
            }
            // 安装中
            5 -> {
                // The task is already installing, so only the installed step is left.
                onApkInstalled(downloadInfo, "TaskStatusSwitcher switchToInstalled status=${downloadInfo.status}")
            }
        }
    }
}
