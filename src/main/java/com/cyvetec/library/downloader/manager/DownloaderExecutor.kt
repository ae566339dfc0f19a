/*
 * Drives download tasks through their lifecycle on top of a file-download engine: creating and
 * starting them, pausing, resuming and cancelling them, and then verifying, installing or opening
 * the finished file. Each action reports a status change through TaskStatusSwitcher. Each action
 * also keeps KKDownloaderCache and the notifications in step with the engine's task id and local
 * path. The default storage path is set when the object is built. init() hands the engine the
 * application and a connection creator and registers a package monitor. Installing checks that the
 * file is readable, runs an optional signature-or-hash check and then opens the file, while
 * opening falls back from launch-by-package to APK to a generic file.
 */
package com.cyvetec.library.downloader.manager

import android.text.TextUtils
import com.kkliulishuo.filedownloader.FileDownloadListener
import com.kkliulishuo.filedownloader.FileDownloader
import com.kkliulishuo.filedownloader.util.FileDownloadUtils
import com.kkliulishuo.okdownload.core.download.DefaultRetryStrategy
import com.cyvetec.client.library.apkparser.ApkSigningBlockUtils
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.annotation.WorkerThread
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.downloader.cache.KKDownloaderCache
import com.cyvetec.library.downloader.facade.DownloadErrorType
import com.cyvetec.library.downloader.facade.KKDownloaderFacade
import com.cyvetec.library.downloader.facade.StatusChangeReason
import com.cyvetec.library.downloader.lifecycle.TaskStatusSwitcher
import com.cyvetec.library.downloader.model.DownloadInfo
import com.cyvetec.library.downloader.notifiction.NotificationHelper
import com.cyvetec.library.downloader.notifiction.NotificationListener
import com.cyvetec.library.downloader.ui.DialogShowHelper
import com.cyvetec.library.businessbase.util.Coder
import com.cyvetec.library.downloader.util.DLUtility
import com.cyvetec.library.downloader.util.DownloadLogger
import com.cyvetec.library.downloader.util.FileUtil
import com.cyvetec.library.downloader.util.OkHttp3Connection
import com.cyvetec.library.downloader.util.OpenApkUtil
import java.io.File

/**
 * 下载执行器，执行具体的下载、安装、打开等操作
 */
class DownloaderExecutor {
    /**
     * TAG is declared above the init block, so it is already set when that block logs with it,
     * because Kotlin runs property initializers and init blocks in source order.
     */
    private val TAG = "DownloaderExecutor"
    /**
     * 初始化
     */
    fun init(): DownloaderExecutor {
        // The chained engine setup gets the application and an OkHttp3Connection.Creator built
        // from the facade's network client. The package monitor is registered after it, and
        // returning this lets callers chain construction with init().
        FileDownloader.a(Global.getApplication())
                .a(OkHttp3Connection.Creator(KKDownloaderFacade.downloadInitParam.netWorkClient))
                .a()

        // 监听APK安装/删除
        val packageMonitor = MyPackageMonitor()
        packageMonitor.register(Global.getApplication(), true)
        return this
    }

    /**
     * Silent downloads get a plain KKFileDownloadListener, and all others get a
     * NotificationListener, so only non-silent tasks are tied to the notification-aware listener.
     */
    private fun getDownLoadListener(downloadInfo: DownloadInfo): FileDownloadListener {
        return if (downloadInfo.isSilentDownload) {
            KKFileDownloadListener()
        } else NotificationListener(Global.getContext())
    }

    /**
     * 开始下载
     */
    fun download(downloadInfo: DownloadInfo, isResumeRequested: Boolean) {
        val task = FileDownloader.a().create(downloadInfo.downloadUrl)

        // The flag picks which status event is sent: resume() passes true and gets
        // onResumeDownload, and a fresh start gets onStartDownload. Both are sent before the task
        // is started.
        if (isResumeRequested) {
            TaskStatusSwitcher.onResumeDownload(downloadInfo, "DownloaderExecutor download")
        } else {
            TaskStatusSwitcher.onStartDownload(downloadInfo, "DownloaderExecutor download")
        }
        DownloadInfoOperation.updateIsManual(downloadInfo, false)
        // This takes the negation of the resume flag, so a fresh start and a resume set up the
        // task differently here.
        task.a(!isResumeRequested)
        task.a(CALLBACK_PROGRESS_TIMES)
        task.a(DefaultRetryStrategy.a(DEFAULT_MAX_RETRY_COUNT, DEFAULT_RETRY_COUNT_RESET_LIMIT))
        task.b(DEFAULT_MIN_PROGRESS_INTERVAL)
        task.setListener(getDownLoadListener(downloadInfo))

        // A stored local path is handed to the task only when it is non-empty. The path the task
        // reports next replaces it only when that is non-empty, so an empty result keeps the
        // stored path.
        if (!TextUtils.isEmpty(downloadInfo.localFilePath)) {
            task.setPath(downloadInfo.localFilePath)
        }

        val pathResult = task.e()
        if (!TextUtils.isEmpty(pathResult)) {
            downloadInfo.localFilePath = pathResult
        }

        // A returned id of 0 is not stored, which leaves any earlier fileDownloadId in place. The
        // cache update after it saves both the id and the path, which pause, cancel and the
        // notification calls later use.
        val id = task.start()
        if (id != 0) {
            downloadInfo.fileDownloadId = id
        }
        KKDownloaderCache.update(downloadInfo)
    }

    /**
     * 恢复下载
     */
    @WorkerThread
    fun resume(downloadInfo: DownloadInfo?) {
        // A null info is ignored with no status change.
        if (downloadInfo != null) {
            download(downloadInfo, true)
        }
    }

    /**
     * 暂停下载
     */
    @WorkerThread
    fun pause(downloadInfo: DownloadInfo?) {
        if (downloadInfo != null) {
            // The pause status is reported before the engine call that receives the stored
            // fileDownloadId.
            TaskStatusSwitcher.onChangeToPause(downloadInfo, StatusChangeReason.getReason(downloadInfo), "DownloaderExecutor pause")
            FileDownloader.a().a(downloadInfo.fileDownloadId)
        }
    }

    /**
     * 取消下载
     */
    @WorkerThread
    fun cancel(downloadInfo: DownloadInfo?) {
        if (downloadInfo != null) {
            // The entry leaves the cache first. The engine then gets both the id and the local
            // path, and the notification keyed by the same id is dropped before the removal status
            // is sent.
            KKDownloaderCache.remove(downloadInfo)
            FileDownloader.a().a(downloadInfo.fileDownloadId, downloadInfo.localFilePath)
            NotificationHelper.removeNotification(downloadInfo.fileDownloadId)
            TaskStatusSwitcher.onDownloadTaskRemove(downloadInfo, "DownloaderExecutor cancel")
        }
    }

    /**
     * 清空所有下载数据
     */
    @WorkerThread
    fun clearAll() {
        // The entries are read before removeAll, so the loop can still release each task's id,
        // path, status and notification afterwards.
        val all = KKDownloaderCache.getAll()
        KKDownloaderCache.removeAll()
        for (one in all) {
            FileDownloader.a().a(one.fileDownloadId, one.localFilePath)
            TaskStatusSwitcher.onDownloadTaskRemove(one, "DownloaderExecutor clearAll")
            NotificationHelper.removeNotification(one.fileDownloadId)
        }
    }

    /**
     * 安装
     */
    @WorkerThread
    fun install(appId: Int) {
        // A missing entry only logs and returns, so no install status is reported for an unknown
        // appId.
        val downloadInfo = DownloadInfoOperation[appId]
        if (downloadInfo == null) {
            LogUtils.errorFormat(TAG, "install with appId: $appId, but get downloadInfo is null，" +
                    " just return")
            return
        }
        install(downloadInfo)
    }

    private fun trackOpenApkResult(result: DLUtility.OpenResult, downloadInfo: DownloadInfo) {
        // Exactly one of the two events fires per call: success, or failure carrying the result's
        // code and message.
        if (result.result) {
            TaskStatusSwitcher.onOpenApkSucceed(downloadInfo, "DownloaderExecutor trackOpenApkResult")
        }
        if (!result.result) {
            TaskStatusSwitcher.openApkFailed(downloadInfo, result.code, result.message, "DownloaderExecutor trackOpenApkResult")
        }
    }

    /**
     * 打开APK文件
     */
    fun openApk(downloadInfo: DownloadInfo) {
        TaskStatusSwitcher.onStartApk(downloadInfo, "DownloaderExecutor openApk")
        // Launching by package name is reported only when it succeeds; a failure is not reported,
        // and the method falls through. Example: with an empty packageName and an APK that
        // DLUtility opens, one success event is sent. If that APK open fails, a failure is
        // reported, and the generic open's result is reported as well.
        if (!TextUtils.isEmpty(downloadInfo.packageName)) {
            val result = OpenApkUtil.openApkByPackageName(Global.getContext(), downloadInfo.packageName)
            LogUtils.trace(TAG, "通过包名" + downloadInfo.packageName + "打开APK, 结果： " + result + ", ：" + downloadInfo)
            if (result.result) {
                trackOpenApkResult(result, downloadInfo)
                return
            }
        }
        if (DownloadInfoOperation.downloadFileIsApk(downloadInfo)) {
            val result = DLUtility.openApk(Global.getContext(), downloadInfo)
            LogUtils.debugFormat(TAG, "通过DLUtility打开APK：", downloadInfo)
            trackOpenApkResult(result, downloadInfo)
            if (result.result) {
                return
            }
        }
        val result = DLUtility.openLocalFile(Global.getContext(), downloadInfo.localFilePath)
        LogUtils.debugFormat(TAG, "打开未知类型文件：", downloadInfo)
        trackOpenApkResult(result, downloadInfo)
    }

    /**
     * 校验apk签名
     */
    private fun tryCheckApkSign(downloadInfo: DownloadInfo): Boolean {
        // Returns false when no expected digest is set, when the digest differs, or when reading
        // the signing block throws, so any doubt leaves the decision to the hash check.
        if (!TextUtils.isEmpty(downloadInfo.apkSignDigest)) {
            try {
                val md5 = ApkSigningBlockUtils.getSignatureDigest(downloadInfo.localFilePath)
                LogUtils.trace(TAG, "expected apk sig: " + downloadInfo.apkSignDigest + ", real sig: $md5")
                if (TextUtils.equals(md5, downloadInfo.apkSignDigest)) {
                    return true
                }
            } catch (e: Exception) {
                LogUtils.errorFormat(TAG, "failed to read apk signing info")
            }
        }
        return false
    }

    private fun getFullHash(downloadInfo: DownloadInfo): String {
        // The handle from showLoading is passed back to endLoading, so the same loading state is
        // closed once the MD5 of the whole file is computed.
        val showLoadingResult = DialogShowHelper.instance.showLoading(downloadInfo)
        val hash: String = Coder.md5(File(downloadInfo.localFilePath))
        DialogShowHelper.instance.endLoading(downloadInfo, showLoadingResult)
        return hash
    }

    private fun checkApkHash(downloadInfo: DownloadInfo): Boolean {
        // 如果没有hash值，则不校验，原路返回
        if (!TextUtils.isEmpty(downloadInfo.hash)) {
            val fullHash = getFullHash(downloadInfo)
            if (TextUtils.equals(fullHash, downloadInfo.hash)) {
                return true
            } else {
                onCheckHashError(downloadInfo, fullHash)
            }
        }
        return false
    }

    private fun needCheckIntegrity(downloadInfo: DownloadInfo): Boolean {
        // True when either an expected hash or an expected signature digest is present.
        return !TextUtils.isEmpty(downloadInfo.hash) || !TextUtils.isEmpty(downloadInfo.apkSignDigest)
    }

    private fun checkApkIntegrity(downloadInfo: DownloadInfo): Boolean {
        // Either check passing is enough, and the full-file hash runs only when the signature
        // check fails. Example: with an empty apkSignDigest and a hash equal to the file's MD5,
        // the results are false then true, so the check passes. If both fail, the task is
        // cancelled, which drops its cache entry and notification.
        val signPass = tryCheckApkSign(downloadInfo)
        if (!signPass && !checkApkHash(downloadInfo)) {
            LogUtils.errorFormat(TAG, "校验apk sign或者hash失败")
            cancel(downloadInfo)
            return false
        } else {
            LogUtils.info(TAG, "校验apk sign或者hash成功。")
        }
        return true
    }

    private fun onCheckHashError(downloadInfo: DownloadInfo, fullHash: String?) {
        LogUtils.errorFormat(TAG, "[checkAndInstallPackage] failed, real hash: " + fullHash
                + ", not match server hash: " + downloadInfo.hash)
        // The notification keyed by fileDownloadId is removed before the hash-error status carries
        // the computed hash.
        NotificationHelper.removeNotification(downloadInfo.fileDownloadId)
        TaskStatusSwitcher.onCheckHashError(downloadInfo, fullHash, "DownloaderExecutor onCheckHashError")
    }

    private fun onInstallError(downloadInfo: DownloadInfo) {
        // 如果文件不存在或者为空的情况
        LogUtils.errorFormat(TAG, "[checkAndInstallPackage failed : path is empty or file not exists, " + downloadInfo)
        // Cancelling first removes the cache entry and notification, and then the install failure
        // is reported with the INSTALL_FAILED code.
        cancel(downloadInfo)
        TaskStatusSwitcher.onInstallFailed(downloadInfo, DownloadErrorType.INSTALL_FAILED.code, "[checkAndInstallPackage failed : path is empty or file not exists, ",
                "DownloaderExecutor onInstallError")
    }

    /**
     * 安装apk文件
     *
     * @param downloadInfo DownloadInfo
     */
    fun install(downloadInfo: DownloadInfo): Boolean {
        // The order is the start event, then the readability check, then the integrity checks
        // (only when a hash or digest is known), and only then the actual open. Each failure
        // returns false after reporting its own status.
        TaskStatusSwitcher.onStartInstall(downloadInfo, "DownloaderExecutor install")
        if (!DownloadInfoOperation.canRead(downloadInfo)) {
            onInstallError(downloadInfo)
            return false
        }
        if (needCheckIntegrity(downloadInfo)) {
            LogUtils.info(TAG, "存在apkSign或者hash值，需要校验")
            val isIntegrityValid = checkApkIntegrity(downloadInfo)
            if (!isIntegrityValid) {
                TaskStatusSwitcher.onInstallFailed(downloadInfo, DownloadErrorType.DIFF_MD5.code, "hash校验失败了", "DownloaderExecutor install")
                return false
            }
        }

        return realInstall(downloadInfo)
    }

    private fun realInstall(downloadInfo: DownloadInfo): Boolean {
        // Returns only the boolean from DLUtility; unlike openApk, it tracks no open success or
        // failure event.
        return if (DownloadInfoOperation.downloadFileIsApk(downloadInfo)) {
            DLUtility.openApk(Global.getContext(), downloadInfo).result
        } else DLUtility.openLocalFile(Global.getContext(), downloadInfo.localFilePath).result
    }

    companion object {
        /**
         * These values are passed unchanged into each task's setup in download().
         */
        private const val CALLBACK_PROGRESS_TIMES = 20000
        private const val DEFAULT_MIN_PROGRESS_INTERVAL = 200
        private const val DEFAULT_RETRY_COUNT_RESET_LIMIT = 102400
        private const val DEFAULT_MAX_RETRY_COUNT = 15
    }

    init {
        // Runs on construction, before init() can be called. It sets the default storage path from
        // FileUtil for the engine utilities and logs it.
        val path = FileUtil.getDefaultApkStoragePath()
        FileDownloadUtils.a(path)
        DownloadLogger.e(TAG, "设置默认存储路径为：$path")
    }
}
