/*
 * Bridges downloader events to ad download buttons. Views register a DownloadStatusCallback for
 * each ad position, and downloader listeners fan each status or progress change out to every
 * callback under that app id. The callback maps live in the companion, so all instances share
 * them, while each instance adds its own downloader listeners in init. getDownloadButtonText turns
 * the installed-package state and the task status code into a label. registerStatusCallback pushes
 * that label at once, so a newly bound view starts in sync.
 */
package com.cyvetec.ad.download

import com.cyvetec.library.ad.model.AdAppInfo
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.nativ.IClickUrlCallback
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.PackageUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.downloader.facade.DownLoaderStatusChangeManager
import com.cyvetec.library.downloader.facade.DownloadStatusChangeListener
import com.cyvetec.library.downloader.facade.DownloadTaskStatusChangeAdapter
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import com.cyvetec.library.downloader.facade.KKDownloaderFacade
import com.cyvetec.library.downloader.lifecycle.DownloadStatusChangeInfo
import com.cyvetec.library.downloader.manager.LocalAppManager

import java.util.concurrent.ConcurrentHashMap

/**
 * <p>
 * 下载任务的状态回调
 * <p/>
 */
class AdDownloadHelper {
    /**
     * Filled under downloadAppId or appInfo.appId, depending on which bind method is called; a
     * later bind under the same key replaces the model.
     */
    private val adModelMap = ConcurrentHashMap<Int, AdModel>()

    init {
        registerListeners()
    }

    /**
     * Keyed by distinctId, so registering twice for one ad keeps only the latest callback.
     */
    fun registerClickCallback(adModel: AdModel, clickCallback: IClickUrlCallback) {
        mClickUrlCallbacks[adModel.distinctId] = clickCallback
    }

    /**
     * One-shot: the callback is removed as it is read, so a second call for the same ad returns
     * null.
     */
    fun takeClickCallback(adModel: AdModel): IClickUrlCallback? {
        val callback = mClickUrlCallbacks[adModel.distinctId]
        mClickUrlCallbacks.remove(adModel.distinctId)
        return callback
    }

    fun bindDownloadAdModel(adModel: AdModel?) {
        adModel?.let {
            adModelMap[it.downloadAppId] = it
            LogUtils.info(TAG, "绑定广告下载类的appId: " + it.downloadAppId)
        }
    }

    /**
     * 注册下载状态回调（一对多）
     */
    fun registerStatusCallback(adModel: AdModel?, statusCallback: DownloadStatusCallback) {
        // Ads without appInfo or a position id are ignored. Callbacks are grouped by appId, then
        // by position id, so a position replaces its own earlier callback while different
        // positions all get the same updates.
        adModel?.let { model ->
            val appInfo = model.appInfo ?: return
            val postId = model.getAdPosId() ?: return

            if (mDownloadStatusCallbacks[appInfo.appId] == null) {
                mDownloadStatusCallbacks[appInfo.appId] = ConcurrentHashMap<String, DownloadStatusCallback>()
            }

            val downloadStatus = getDownloadButtonText(model)
            // A paused task reports its progress first, so the view can draw the bar before it
            // gets the status label.
            if (downloadStatus == "暂停") {
                val progress = getDownloadProgress(model);
                statusCallback.onProgress(progress);
            }

            mDownloadStatusCallbacks[appInfo.appId]!![postId] = statusCallback
            val downloadTask = getDownloadTask(model)

            // The current state is pushed immediately; with no task the progress is 0.
            statusCallback.onDownloadStatus(downloadStatus, downloadTask?.progress ?: 0f)
        }
    }

    fun bindAdModel(adModel: AdModel?, buttonTitle: String?, tkUrl: String?) {
        adModel?.let {
            adModelMap[it.appInfo.appId] = adModel
            LogUtils.info(TAG, "绑定广告下载类的appId: " + it.appInfo.appId)
        }
    }

    /**
     * True when the package is installed and LocalAppManager reports it as not updatable against
     * the ad's versionCode; a package that is not installed gives false.
     */
    private fun needsUpdate(appInfo: AdAppInfo): Boolean {
        val localPackageInfo = PackageUtils.getPackageInfo(appInfo.packageName)
        return localPackageInfo?.let {
            !LocalAppManager.getManager().isUpdatable(it, appInfo.versionCode.toInt())
        } ?: false
    }

    fun getDownloadTask(adModel: AdModel?): KKDownloadResponse? {
        return adModel?.let {
            return KKDownloaderFacade.getDownloadTask(it.appInfo.appId)
        } ?: null
    }

    /**
     * Installed packages short-circuit to 领取 or 打开; otherwise the task status code picks the
     * label. For example, status 6 on an opened ad with an install reward not yet granted gives
     * 领取. A null model, null appInfo, no task or an unlisted code all fall through to 立即下载.
     */
    fun getDownloadButtonText(adModel: AdModel?): String {
        val defaulReturnText = "立即下载"
        adModel?.let {
            it.appInfo?.let {
                if (needsUpdate(it)) {
                    if (adModel.isInstallRewardKKB() && !adModel.isAdRewarded && adModel.isAdOpened) {
                        return "领取"
                    } else {
                        return "打开"
                    }
                } else {
                    val downloadTask = KKDownloaderFacade.getDownloadTask(it.appId)
                    val downloadStatus: Int? = downloadTask?.downloadStatus

                    LogUtils.trace(TAG, "获取当前" + it.appId + " 的downloadStatus: " + GsonUtil.toPrettyJson(KKDownloaderFacade.getDownloadTask(it.appId)))

                    when (downloadStatus) {
                        2, 8 -> return "暂停"
                        1 -> return "下载中"
                        5, 3 -> return "安装"
                        6 -> {
                            if (adModel.isInstallRewardKKB() && !adModel.isAdRewarded && adModel.isAdOpened) {
                                return "领取"
                            } else {
                                return "打开"
                            }
                        }
                        else -> {}
                    }

                }
            }
        }
        return defaulReturnText
    }

    fun getDownloadProgress(adModel: AdModel?): Float {
        return adModel?.let {
            val downloadTask = KKDownloaderFacade.getDownloadTask(it.appInfo.appId)
            return downloadTask?.progress ?: 0f
        } ?: 0f
    }

    /**
     * A null map means nobody registered for that id, so the event is dropped.
     */
    private fun notifyStatusChange(downloadStatusCallbacks: ConcurrentHashMap<String, DownloadStatusCallback>?, statusText: String, progress: Float) {
        downloadStatusCallbacks?.let {
            it.values.forEach {
                it.onDownloadStatus(statusText, progress)
            }
        }
    }

    private fun notifyProgressChange(downloadStatusCallbacks: ConcurrentHashMap<String, DownloadStatusCallback>?, progress: Float) {
        downloadStatusCallbacks?.let {
            it.values.forEach {
                it.onProgress(progress)
            }
        }
    }

    private fun registerListeners() {
        LogUtil.logTagged(TAG, "addTaskListener")
        DownLoaderStatusChangeManager.addDownloadStatusChangeListener(object : DownloadStatusChangeListener {
            override fun onStatusChange(changeInfo: DownloadStatusChangeInfo) {

                LogUtils.trace(TAG, "onStatusChange.... from state: "
                        + changeInfo.preStatus + " -> "
                        + changeInfo.currentStatus + " "
                )
                // The lookup uses the response's downloadId against a map keyed by appId at
                // registration, so it reaches only callbacks whose appId equals that downloadId.
                // Codes not listed here, including 1, send nothing; the downloading label comes
                // from onDownloadStart instead.
                val statusCallback = mDownloadStatusCallbacks[changeInfo.downloadResponse.downloadId]
                val progress = changeInfo.downloadResponse.progress
                when (changeInfo.currentStatus) {
                    0 -> notifyStatusChange(statusCallback, "立即下载", progress)
                    2, 8 -> notifyStatusChange(statusCallback, "暂停", progress)
                    3, 5//兼容没有监听到下载完毕状态，直接跳转下一个状态
                        -> notifyStatusChange(statusCallback, "安装", progress)
                    6 -> notifyStatusChange(statusCallback, "打开", progress)
                }
            }
        })

        DownLoaderStatusChangeManager.addTaskStatusChangeListener(object : DownloadTaskStatusChangeAdapter() {
            override fun onDownloadStart(result: KKDownloadResponse) {
                val statusCallback = mDownloadStatusCallbacks[result.downloadId]
                notifyStatusChange(statusCallback, "下载中", result.progress)
            }

            // Progress ticks update bars only and leave labels untouched.
            override fun onDownloading(result: KKDownloadResponse) {
                LogUtil.logTagged(TAG, "下载进度为: " + result.progress)
                val statusCallback = mDownloadStatusCallbacks[result.downloadId]
                notifyProgressChange(statusCallback, result.progress)
            }

            // After uninstall the buttons revert to 立即下载.
            override fun onApkUninstall(result: KKDownloadResponse) {
                val statusCallback = mDownloadStatusCallbacks[result.downloadId]
                notifyStatusChange(statusCallback, "立即下载", result.progress)
            }
        })
    }

    companion object {
        private val mDownloadStatusCallbacks = ConcurrentHashMap<Int, ConcurrentHashMap<String, DownloadStatusCallback>>()
        private val mClickUrlCallbacks = ConcurrentHashMap<Long, IClickUrlCallback>()

        val INSTANCE = AdDownloadHelper()
        private const val TAG = "KK-DOWNLOADER-AdDownloadHelper"
    }
}
