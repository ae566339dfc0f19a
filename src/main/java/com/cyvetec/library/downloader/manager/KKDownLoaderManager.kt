/*
 * Routes download lifecycle requests (start, resume, pause, cancel, install, open) through the
 * matching interceptor chain in DownLoaderInterceptorManager and then to the DownloaderExecutor
 * given to init. Most work is posted to one background HandlerThread, so actions run one at a time
 * in the order they were posted. init stores the executor, then runs a one-time startup scan of
 * all stored DownloadInfo records on a pool thread. Each AsyncAction calls initGuard.waitInit()
 * before running its body, and actions tied to a DownloadInfo are dropped once that id is no
 * longer in KKDownloaderCache. init must be called before any method that touches
 * downloadExecutor.
 */
package com.cyvetec.library.downloader.manager

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.InitGuard
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.PackageUtils
import com.cyvetec.library.base.utils.ThreadExecutors
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.downloader.cache.KKDownloaderCache
import com.cyvetec.library.downloader.facade.DownLoadCallback
import com.cyvetec.library.downloader.facade.DownLoadUiCallback
import com.cyvetec.library.downloader.facade.DownloadStatus
import com.cyvetec.library.downloader.facade.KKDownloadRequest
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import com.cyvetec.library.downloader.facade.StatusChangeReason
import com.cyvetec.library.downloader.interceptor.DownLoaderInterceptorManager
import com.cyvetec.library.downloader.lifecycle.TaskStatusSwitcher
import com.cyvetec.library.downloader.model.DownloadInfo
import com.cyvetec.library.downloader.util.DownloadLogger

/**
 *
 * KK下载器的具体执行逻辑
 */
class KKDownLoaderManager {
    companion object {
        private const val TAG = "KK-DOWNLOADER-DownLoaderExecutor"
        /**
         * Kotlin's default lazy is synchronized, so every caller gets the same single manager.
         */
        @JvmStatic
        val instance: KKDownLoaderManager by lazy { KKDownLoaderManager() }
    }

    /**
     * lateinit: any method that reaches downloadExecutor before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var downloadExecutor: DownloaderExecutor
    // 初始化标识位
    @Volatile
    private var inited: Boolean = false

    //工作线程
    var distributionWorkerThread: HandlerThread = ThreadExecutors.newHandlerThreadWithPriority("DownloadWorker",
        Process.THREAD_PRIORITY_BACKGROUND)

    /**
     * Bound to the worker thread's looper, so every post below runs serially on that one
     * background thread.
     */
    private var workHandler: Handler = object : Handler(distributionWorkerThread.looper) {}

    /**
     * Startup scan run once through InitGuard. The order of the when branches matters: a record
     * that can auto-resume is resumed and never reaches the removal or installed checks.
     */
    private val initGuard = object : InitGuard() {
        override fun init() {
            //检测所有下载（app启动后检测）
            DownloadInfoOperation.all.forEach {
                DownloadLogger.i(TAG, "checkAllDownloadTask, downloadInfo: ${GsonUtil.toPrettyJson(it)} " +
                        "shouldBeRemove: ${DownloadStatus.shouldBeRemove(it.status)}, canAutoResume: ${canAutoResume(it)}")
                when {
                    canAutoResume(it) -> {
                        it.stateChangeReason = StatusChangeReason.APP_START_CHECK.code
                        // Called directly rather than posted, since this already runs inside the
                        // guard's init. The hard cast throws if build() returns anything other
                        // than a DownloaderOperation, unlike the as? casts elsewhere.
                        resumeDownloadTaskSync(it.toDownloadRequest().build() as DownloaderOperation)
                    }
                    // Goes through the posted cancel path, so it runs later on the worker thread
                    // after its AsyncAction's waitInit call.
                    DownloadStatus.shouldBeRemove(it.status) -> cancelDownloadTask(it.toDownloadRequest().build() as
                            DownloaderOperation)
                    needToBeInstalled(it) -> TaskStatusSwitcher.switchToInstalled(it) //状态纠正，变为安装
                    // A record with status 1 that matched none of the branches above is rewritten
                    // to status 2.
                    it.status == 1 -> DownloadInfoOperation.updateDownloadInfoStatus(it, 2)
                }
            }
        }
    }

    fun init(
        downloadExecutor: DownloaderExecutor
    ) {
        // The executor is assigned before the scan starts, because the scan's resume path calls
        // it.
        this.downloadExecutor = downloadExecutor
        inited = true
        // The scan runs on a pool thread, so init returns at once without waiting for it.
        ThreadPoolUtils.execute(Runnable {
            initGuard.ensureInit()
        })
    }

    /**
     * 开启下载任务
     */
    fun startDownLoadTask(operation: DownloaderOperation) {
        // Built without a DownloadInfo, so no cache check runs and the start goes ahead even if
        // the id is not cached.
        workHandler.post(AsyncAction {
            DownLoaderInterceptorManager.instance.startDownloadChainProceed(operation) {
                DownloadLogger.i(TAG, "真正开启下载")
                downloadExecutor.download(operation.downloadInfo, false)
            }
        })
    }

    /**
     * 恢复下载任务
     */
    fun resumeDownloadTask(operation: DownloaderOperation) {
        // Passing the info makes the action skip itself if the task was removed from the cache
        // before it runs.
        workHandler.post(AsyncAction(operation.downloadInfo) {
            resumeDownloadTaskSync(operation)
        })
    }

    /**
     * Runs on the calling thread. It is used both by the posted resume and by the startup scan.
     */
    private fun resumeDownloadTaskSync(operation: DownloaderOperation) {
        val downloadInfo = operation.downloadInfo
        DownLoaderInterceptorManager.instance.resumeDownloadChainProceed(operation) {
            DownloadLogger.i(TAG, "真正恢复下载： $downloadInfo")
            downloadExecutor.resume(downloadInfo)
        }
    }

    /**
     * 暂停下载任务
     */
    fun pauseDownloadTask(operation: DownloaderOperation) {
        val downloadInfo = operation.downloadInfo
        workHandler.post(AsyncAction(downloadInfo) {
            DownLoaderInterceptorManager.instance.pauseDownloadChainProceed(operation) {
                DownloadLogger.i(TAG, "真正暂停下载：$downloadInfo")
                downloadExecutor.pause(downloadInfo)
            }
        })
    }

    /**
     * 安装下载apk
     */
    internal fun installApk(info: DownloadInfo?) {
        // A null info does nothing. If build() does not yield a DownloaderOperation, the install
        // is skipped without any log.
        info?.let { downloadInfo ->
            workHandler.post(AsyncAction(downloadInfo) {
                val operation = downloadInfo.toDownloadRequest().build() as? DownloaderOperation
                operation?.let { op ->
                    DownLoaderInterceptorManager.instance.installDownloadChainProceed(op) {
                        // The executor receives only the id, not the full record.
                        downloadExecutor.install(downloadInfo.downloadId)
                        DownloadLogger.i(TAG, "安装APK：$downloadInfo")
                    }
                }
            })
        }
    }

    /**
     * 安装下载apk
     */
    fun installApk(operation: DownloaderOperation) {
        installApk(operation.downloadInfo)
    }

    /**
     * 用下载文件数据打开apk
     */
    fun openApk(requestBuilder: KKDownloadRequest) {
        (requestBuilder.build() as? DownloaderOperation)?.let {
            // Converts the request and delegates to the operation overload, so both paths share
            // one posted action.
            openApk(it)
        }
    }

    /**
     * 用下载文件数据打开apk
     */
    fun openApk(operation: DownloaderOperation) {
        val downInfo = operation.downloadInfo
        // Posted without a DownloadInfo, so opening is not skipped for tasks missing from the
        // cache.
        workHandler.post(AsyncAction {
            DownLoaderInterceptorManager.instance.openApkChainProceed(operation) {
                downloadExecutor.openApk(downInfo)
                DownloadLogger.i(TAG, "打开：$downInfo")
            }
        })
    }

    /**
     * 根据downloadInfo取消下载任务
     */
    fun cancelDownloadTask(info: DownloadInfo?) {
        // A null info, or a request that does not build a DownloaderOperation, results in no
        // cancel.
        info?.let {
            ((it.toDownloadRequest().build() as? DownloaderOperation)?.let { op ->
                cancelDownloadTask(op)
            })
        }
    }

    /**
     * 取消某个下载的任务
     */
    fun cancelDownloadTask(operation: DownloaderOperation) {
        // Logged on the caller's thread before posting, so this appears even if the action is
        // later dropped by the cache check.
        DownloadLogger.i(TAG, "尝试删除下载")
        val downloadInfo = operation.downloadInfo
        workHandler.post(AsyncAction(downloadInfo) {
            cancelDownloadTaskSync(operation)
        })
    }

    private fun cancelDownloadTaskSync(operation: DownloaderOperation) {
        val downloadInfo = operation.downloadInfo
        DownLoaderInterceptorManager.instance.cancelDownloadChainProceed(operation) {
            DownloadLogger.i(TAG, "取消文件下载：：$downloadInfo")
            downloadExecutor.cancel(downloadInfo)
        }
    }

    /**
     * Goes straight to the executor on the caller's thread. It bypasses the worker handler, the
     * interceptor chain, the init guard and the cache check.
     */
    fun remove(downloadInfo: DownloadInfo) {
        downloadExecutor.cancel(downloadInfo)
    }

    private fun needToBeInstalled(info: DownloadInfo): Boolean {
        if (info.status == 6) {
            return false
        }
        // Tasks flagged downloadOnly are never switched to installed by the scan.
        if (info.downloadOnly) {
            // 仅下载，无需安装
            return false
        }
        if (!PackageUtils.isPackageInstalled(info.packageName)) {
            // 未安装
            return false
        }
        // A task counts as installed only when the package is present at the same or a newer
        // version than the downloaded one. For example, a downloaded versionCode of 120 with 118
        // installed gives false, while 125 installed gives true.
        return PackageUtils.getVersionCode(info.packageName) >= info.versionCode
    }

    /**
     * All three conditions must hold: the status allows auto-resume, the user did not pause it
     * manually, and the network is available.
     */
    private fun canAutoResume(info: DownloadInfo): Boolean {
        return (DownloadStatus.canAutoResume(info.status) && !info.isManualPaused
                && NetworkUtil.isNetworkAvailable())
    }

    /**
     * Each record's reason is overwritten even when it is not resumed. Each resume is posted as
     * its own action, so it runs after this loop finishes.
     */
    fun resumeAllDownloadTask(reason: StatusChangeReason) {
        workHandler.post(AsyncAction {
            DownloadInfoOperation.all.forEach {
                it.stateChangeReason = reason.code
                val operation = it.toDownloadRequest().build() as? DownloaderOperation
                if (operation != null && canAutoResume(it)) {
                    resumeDownloadTask(operation)
                }
            }
        })
    }

    /**
     * 取消所有的下载任务
     */
    fun clearAll() {
        // A plain lambda rather than an AsyncAction, so it calls waitInit itself and has no cache
        // check.
        workHandler.post {
            initGuard.waitInit()
            downloadExecutor.clearAll()
        }
    }

    /**
     * Like resumeAll, the reason is set on every record, but only those whose status passes
     * canPause get a posted pause.
     */
    fun pauseAllDownloadTask(reason: StatusChangeReason) {
        workHandler.post {
            initGuard.waitInit()
            DownloadInfoOperation.all.forEach {
                it.stateChangeReason = reason.code
                val operation = it.toDownloadRequest().build() as? DownloaderOperation
                if (operation != null && DownloadStatus.canPause(it.status)) {
                    pauseDownloadTask(operation)
                }
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread and does not wait for the startup scan.
     */
    fun getALlDownloadTask(): List<KKDownloadResponse> {
        return DownloadInfoOperation.all.map { it.toDownloadResponse() }
    }

    /**
     * Returns null when no stored record has this id.
     */
    fun getDownloadResponse(downloadId: Int): KKDownloadResponse? {
        return DownloadInfoOperation.get(downloadId)?.toDownloadResponse()
    }

    /**
     * 获取所有的下载任务
     */
    fun getAllDownLoadTask(callback: DownLoadCallback?) {
        // A null callback does nothing. DownLoadUiCallback results are delivered on the main
        // thread, while any other callback is called on the worker thread.
        callback?.let { cb ->
            workHandler.post(AsyncAction {
                val infoList: List<DownloadInfo> = DownloadInfoOperation.all
                val dataList = infoList.map { it.toDownloadResponse() }
                if (cb is DownLoadUiCallback) {
                    ThreadPoolUtils.runOnMainThread(Runnable {
                        cb.onDownInfoLoad(dataList)
                    })
                } else {
                    cb.onDownInfoLoad(dataList)
                }
            })
        }
    }

    /**
     * Becomes true as soon as init is called, which may be before the startup scan has finished.
     */
    fun isInited() = inited

    /**
     * Inner class so run() can reach this manager's initGuard. cachedInfo is optional and enables
     * the removal check.
     */
    private inner class AsyncAction : Runnable {
        val cachedInfo: DownloadInfo?
        val func: () -> Unit

        constructor(info: DownloadInfo? = null, f: () -> Unit) {
            cachedInfo = info
            func = f
        }

        override fun run() {
            // Makes every queued action wait for the startup scan, so posts made during init are
            // ordered after it.
            this@KKDownLoaderManager.initGuard.waitInit()
            // 任务已从缓存中移除时不再执行
            if (cachedInfo != null && !KKDownloaderCache.isInCache(cachedInfo.downloadId)) {
                LogUtils.d(TAG, "download id $cachedInfo has been removed from cache")
                return
            }
            func()
        }
    }
}
