/*
 * Starts the downloader service when a download starts or resumes, and stops it after a cancel, a
 * pause or a download-only success once no task is still downloading. Both paths do nothing unless
 * the facade reports that notifications are enabled. Stopping checks every task held by the
 * manager, so pausing one task does not stop the service while another still downloads.
 */
package com.cyvetec.library.downloader.lifecycle

import android.content.Intent

import com.cyvetec.library.base.Global
import com.cyvetec.library.downloader.facade.DownloadTaskStatusChangeAdapter
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import com.cyvetec.library.downloader.facade.KKDownloaderFacade
import com.cyvetec.library.downloader.manager.DownloaderService
import com.cyvetec.library.downloader.manager.KKDownLoaderManager

/**
 * 下载服务控制器
 *
 */
class DownLoaderServiceController : DownloadTaskStatusChangeAdapter() {

    override fun onDownloadStart(result: KKDownloadResponse) {
        callDownLoadService()
    }

    override fun onDownloadTaskCancel(response: KKDownloadResponse) {
        tryStopForegroundService()
    }

    override fun onDownloadPause(result: KKDownloadResponse) {
        tryStopForegroundService()
    }

    override fun onDownLoadSucceed(result: KKDownloadResponse) {
        // Only download-only requests try to stop the service here; other successful downloads
        // leave it running.
        if (result.downloadRequest.downloadOnly) {
            tryStopForegroundService()
        }
    }

    private fun tryStopForegroundService() {
        if (!KKDownloaderFacade.isNotificationEnable()) {
            return
        }
        // 状态为 1 的任务仍在下载中
        val task =
            KKDownLoaderManager.instance.getALlDownloadTask().filter { it.downloadStatus == 1 }
        // Any task still at status 1 keeps the service alive; an empty task list also leads to a
        // stop.
        if (task.isEmpty()) {
            DownloaderService.stopService()
        }
    }

    override fun onDownLoadResume(result: KKDownloadResponse) {
        callDownLoadService()
    }

    /**
     * 调用下载服务[DownloaderService]
     */
    private fun callDownLoadService() {
        if (!KKDownloaderFacade.isNotificationEnable()) {
            return
        }
        val intent = Intent(Global.getContext(), DownloaderService::class.java).apply {
            action = "com.cyvetec.comic.DownloaderService"
        }
        Global.getContext().startService(intent)
    }
}
