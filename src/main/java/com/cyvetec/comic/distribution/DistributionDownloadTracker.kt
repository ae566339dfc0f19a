/*
 * Listens to downloader status changes and reports three of them (download start, download
 * complete, installed) to the server as distribution events. Each callback passes a fixed event
 * name to reportEvent. reportEvent maps that name to a numeric status and sends it with the
 * platform string, the encoded client serial, the download id and the package name.
 */
package com.cyvetec.comic.distribution

import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import android.text.TextUtils
import com.cyvetec.app.Client
import com.cyvetec.comic.net.ComicInterface
import com.cyvetec.library.downloader.facade.DownloadTaskStatusChangeAdapter
import com.cyvetec.library.downloader.facade.KKDownloadResponse

/**
 * 下载监听者, 用来收集下载信息, 并上传
 */
class DistributionDownloadTracker : DownloadTaskStatusChangeAdapter() {

    override fun onDownloadStart(result: KKDownloadResponse) {
        reportEvent("distribution_download", result)
    }

    override fun onDownLoadSucceed(result: KKDownloadResponse) {
        reportEvent("distribution_download_complete", result)
    }

    override fun onInstallSucceed(result: KKDownloadResponse) {
        reportEvent("distribution_installed", result)
    }

    /**
     * 上报各种状态事件
     *
     * @param eventName 事件名称
     * @param response  KKDownloadResponse
     */
    private fun reportEvent(eventName: String, response: KKDownloadResponse?) {
        // A null response sends nothing.
        if (response != null) {
            // Stays -1 for any name not matched below. For example, onDownLoadSucceed passes
            // "distribution_download_complete", which gives status 3.
            var status = -1
            if (TextUtils.equals("distribution_download", eventName)) {
                status = 2
            } else if (TextUtils.equals("distribution_download_complete", eventName)) {
                status = 3
            } else if (TextUtils.equals("distribution_install_start", eventName)) {
                status = 4
            } else if (TextUtils.equals("distribution_installed", eventName)) {
                status = 5
            }
            // Sent without waiting: the downloader calls its listeners on the main thread, where a
            // synchronous call is refused.
            ComicInterface.getInstance()
                .trackDistributionEvent(
                    status,
                    "android",
                    Client.getEncodedSerial(),
                    response.downloadId,
                    response.packageName.orEmpty()
                )
                .enqueueAndForget()
        }
    }
}
