/*
 * Sends a tracking event for nine download lifecycle callbacks: download start, failure and
 * success; install start, failure and success; and APK open start, success and failure. Each of
 * these callbacks turns the response into a new DownloadTrackEvent and calls track on it.
 * Callbacks the class does not override keep the adapter's behaviour. No state is kept between
 * calls.
 */
package com.cyvetec.library.downloader.lifecycle

import com.cyvetec.library.downloader.facade.DownloadTaskStatusChangeAdapter
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import com.cyvetec.library.downloader.model.DownloadTrackEvent

/**
 * apk 下载事件跟踪埋点实现
 *
 */
class DownloadTracker : DownloadTaskStatusChangeAdapter() {

    override fun onDownloadStart(result: KKDownloadResponse) {
        result.toTrackEvent().track()
    }

    override fun onDownLoadFailed(result: KKDownloadResponse) {
        result.toTrackEvent().track()
    }

    override fun onDownLoadSucceed(result: KKDownloadResponse) {
        result.toTrackEvent().track()
    }

    override fun onStartInstall(result: KKDownloadResponse) {
        result.toTrackEvent().track()
    }

    override fun onInstallFailed(result: KKDownloadResponse) {
        result.toTrackEvent().track()
    }

    override fun onInstallSucceed(result: KKDownloadResponse) {
        result.toTrackEvent().track()
    }

    override fun onOpenApkSucceed(result: KKDownloadResponse) {
        result.toTrackEvent().track()
    }

    override fun onOpenAPkFailed(result: KKDownloadResponse) {
        result.toTrackEvent().track()
    }

    override fun onStartOpenApk(result: KKDownloadResponse) {
        result.toTrackEvent().track()
    }


    /**
     * Copies the response into a new event field by field, renaming several: downloadId becomes
     * appId, path becomes localFilePath, downloadCompleteTime becomes downloadEndTime, description
     * becomes content, hash becomes hashString, message becomes failedMessage and code becomes
     * errorCode.
     */
    private fun KKDownloadResponse.toTrackEvent() = DownloadTrackEvent().also {
        it.appId = this.downloadId
        it.packageName = this.packageName
        it.localFilePath = this.path
        it.apkSignString = this.apkSignDigest
        it.downloadBeginTime = this.downloadBeginTime
        it.downloadEndTime = this.downloadCompleteTime
        it.downloadSource = this.downloadSource
        it.title = this.title
        it.status = this.downloadStatus
        it.content = this.description
        it.fileType = this.fileType
        it.downloadedFileSize = this.downloadedFileSize
        it.totalFileSize = this.totalFileSize
        it.hashString = this.hash
        it.failedMessage = this.message
        it.errorCode = this.code
        it.from = this.from
    }


}
