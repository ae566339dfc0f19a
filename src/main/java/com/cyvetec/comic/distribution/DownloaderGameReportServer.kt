/*
 * Forwards downloader lifecycle callbacks to GameReporter.reportToServer, each with a fixed status
 * code. The callbacks covered are download start, success and failure, install start, success and
 * failure, and open start and failure. GameReporter drops any response whose source is not a game,
 * so other downloads produce no request.
 */
package com.cyvetec.comic.distribution

import com.cyvetec.library.downloader.facade.DownloadTaskStatusChangeAdapter
import com.cyvetec.library.downloader.facade.KKDownloadResponse

/**
 * desc : 下载器给服务端上报每一步状态监听者
 */
class DownloaderGameReportServer : DownloadTaskStatusChangeAdapter() {
    /**
     * These codes are sent to the server unchanged. Their values do not follow the order of the
     * callbacks, so pair each callback with its field by name, not by position.
     */
    private val downloadFailedStatus = 6
    private val downloadSucceedStatus = 7
    private val startInstallStatus = 8
    private val installFailedStatus = 9
    private val installSucceedStatus = 10
    private val startOpenApkStatus = 11
    private val openApkFailedStatus = 3
    private val downloadStartStatus = 5

    override fun onStartOpenApk(result: KKDownloadResponse) {
        GameReporter.reportToServer(result, startOpenApkStatus)
    }

    override fun onDownloadStart(result: KKDownloadResponse) {
        GameReporter.reportToServer(result, downloadStartStatus)
    }

    override fun onDownLoadSucceed(result: KKDownloadResponse) {
        GameReporter.reportToServer(result, downloadSucceedStatus)
    }

    override fun onInstallSucceed(result: KKDownloadResponse) {
        GameReporter.reportToServer(result, installSucceedStatus)
    }

    override fun onDownLoadFailed(result: KKDownloadResponse) {
        GameReporter.reportToServer(result, downloadFailedStatus)
    }

    override fun onInstallFailed(result: KKDownloadResponse) {
        GameReporter.reportToServer(result, installFailedStatus)
    }

    override fun onOpenAPkFailed(result: KKDownloadResponse) {
        GameReporter.reportToServer(result, openApkFailedStatus)
    }

    override fun onStartInstall(result: KKDownloadResponse) {
        GameReporter.reportToServer(result, startInstallStatus)
    }
}
