/*
 * Wraps one download request as the handle that callers use to drive a task. Construction gives
 * the request a process-wide distinct id and registers a weak reference to this wrapper under that
 * id. Every task action then delegates to the KKDownLoaderManager singleton, passing this wrapper.
 * The companion lookups let other code get from a request back to its operation and DownloadInfo
 * while the operation is still reachable.
 */
package com.cyvetec.library.downloader.manager

import com.cyvetec.library.downloader.facade.IDownLoaderOperation
import com.cyvetec.library.downloader.facade.KKDownloadRequest
import com.cyvetec.library.downloader.facade.StatusChangeReason
import com.cyvetec.library.downloader.model.DownloadInfo
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * 下载任务操作入口
 *
 */

class DownloaderOperation(var downloadRequest: KKDownloadRequest) : IDownLoaderOperation {

    /**
     * Property initializers run before the init block, so createFromRequest sees the request
     * before its distinctId is reassigned below.
     */
    var downloadInfo: DownloadInfo =
        DownloadInfo.createFromRequest(downloadRequest)

    companion object {

        // Values are weak references, so a lookup gives null once the operation has been garbage
        // collected.
        var requestMap: ConcurrentHashMap<Long, WeakReference<DownloaderOperation>> =
            ConcurrentHashMap()
        var distinctId = AtomicLong(0)

        /**
         * 获取DownInfo
         */
        fun getDownloadInfo(request: KKDownloadRequest): DownloadInfo? {
            val weakReference = requestMap[request.distinctId]
            return weakReference?.get()?.downloadInfo
        }

        /**
         * 获取DownLoadOperation
         */
        fun getDownloadOperation(request: KKDownloadRequest): DownloaderOperation? {
            val weakReference = requestMap[request.distinctId]
            return weakReference?.get()
        }
    }

    init {
        // getAndIncrement hands out 0, 1, 2 and so on, so two operations built one after the other
        // get ids 0 and 1, and any id the request carried before is overwritten.
        downloadRequest.distinctId = distinctId.getAndIncrement()
        requestMap[downloadRequest.distinctId] = WeakReference(this)
    }

    override fun startDownload(): Int {
        KKDownLoaderManager.instance
            .startDownLoadTask(this)
        // The id is read only after the manager call has returned.
        return downloadInfo.downloadId
    }

    override fun resume() {
        KKDownLoaderManager.instance
            .resumeDownloadTask(this)
    }

    override fun pause() {
        // Only pause sets the manual flag in this class; resume, cancel and the bulk calls leave
        // it as it is.
        DownloadInfoOperation.updateIsManual(downloadInfo, true)
        KKDownLoaderManager.instance
            .pauseDownloadTask(this)
    }

    override fun install() {
        KKDownLoaderManager.instance
            .installApk(this)
    }

    override fun openApk() {
        KKDownLoaderManager.instance
            .openApk(this)
    }

    override fun cancel() {
        KKDownLoaderManager.instance
            .cancelDownloadTask(this)
    }

    /**
     * Uses no state of this operation and passes USE_CHANGE as the reason.
     */
    override fun pauseAll(){
        KKDownLoaderManager.instance.pauseAllDownloadTask(StatusChangeReason.USE_CHANGE)
    }

    override fun resumeAll(){
        KKDownLoaderManager.instance.resumeAllDownloadTask(StatusChangeReason.USE_CHANGE)
    }
}
