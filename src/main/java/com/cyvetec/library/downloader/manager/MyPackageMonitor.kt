/*
 * Maps package install, update and removal events to stored download records with the same
 * packageName. onPackageAdded and onPackageUpdateFinished both take the added path, which marks
 * the record installed through TaskStatusSwitcher and clears its notification. onPackageRemoved
 * takes the removal path, which marks the record uninstalled and leaves notifications alone. Every
 * record whose packageName matches is handled, so one package event can change several records.
 */
package com.cyvetec.library.downloader.manager

import android.text.TextUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.downloader.lifecycle.TaskStatusSwitcher
import com.cyvetec.library.downloader.model.DownloadInfo
import com.cyvetec.library.downloader.notifiction.NotificationHelper
import com.cyvetec.library.downloader.util.DownloadLogger

/**
 * 监听下载应用的安装状态变化
 *
 */

class MyPackageMonitor : PackageMonitor() {
    companion object {
        const val TAG = "MyPackageMonitor"
    }

    override fun onPackageAdded(packageName: String, uid: Int) {
        onPackageChanged(false, packageName)
    }

    override fun onPackageUpdateFinished(packageName: String, uid: Int) {
        onPackageChanged(false, packageName)
    }

    override fun onPackageRemoved(packageName: String, uid: Int) {
        onPackageChanged(true, packageName)
    }

    private fun onPackageChanged(isRemoved: Boolean, packageName: String?) {
        // The log line scans DownloadInfoOperation.all once with find, before the empty-name
        // check, and the loop below scans it again.
        DownloadLogger.i(
            TAG,
            "onPackageChanged... " +
                    "$isRemoved, " +
                    "packAgeName: $packageName, " +
                    "downloadInfoIs: " +
                    DownloadInfoOperation.all
                        .find {
                            it.packageName == packageName
                        }
        )
        // A null or empty name returns here before any record is touched, because
        // TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(packageName)) {
            return
        }
        for (downloadInfo in DownloadInfoOperation.all) {
            // Null entries in the list are skipped.
            if (downloadInfo == null || packageName != downloadInfo.packageName) {
                continue
            }
            if (isRemoved) {
                onPackageRemove(downloadInfo, packageName)
            } else {
                onPackageAdded(downloadInfo, packageName)
            }
        }
    }

    /**
     * 有新的安装包安装
     * @param downloadInfo
     * @param packageName
     */
    private fun onPackageAdded(downloadInfo: DownloadInfo, packageName: String?) {
        DownloadLogger.i(
            TAG,
            "onPackageAdded: " + GsonUtil.toPrettyJson(
                downloadInfo
            )
        )
        TaskStatusSwitcher.onApkInstalled(
            downloadInfo,
            "MyPackageMonitor onPackageAdded"
        )
        // The record's fileDownloadId is used as the notification id to remove.
        NotificationHelper.removeNotification(downloadInfo.fileDownloadId)
    }

    /**
     * 有已安装应用被移除，可能是卸载了也可能被删除了
     * @param downloadInfo
     * @param packageName
     */
    private fun onPackageRemove(downloadInfo: DownloadInfo, packageName: String?) {
        DownloadLogger.i(
            TAG,
            "onPackageRemove: " + GsonUtil.toPrettyJson(
                downloadInfo
            )
        )
        // Unlike the added path, this path removes no notification.
        TaskStatusSwitcher.onApkUninstall(
            downloadInfo,
            "MyPackageMonitor onPackageRemove"
        )
    }
}
