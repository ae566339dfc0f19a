/*
 * Turns download-task status changes into ad reports. Each callback drops tasks whose
 * downloadSource is not the fixed ad label and reads an AdModel from the task's trackJson. It then
 * uploads an AdReportEvent for that stage, and some stages also call ThirdAdDataTrack. Install
 * start adds a query record to queryInfos. When the app later comes to the foreground, a KKTimer
 * ticks over those records, reports each one as installed or cancelled, and drops it. Going to the
 * background stops the timer. The lock is shared by install-start callbacks and timer ticks when
 * they touch queryInfos.
 */
package com.cyvetec.ad.download

import android.text.TextUtils
import com.cyvetec.ad.track.ThirdAdDataTrack
import com.cyvetec.community.eventbus.AdOpenApkEvent
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.PackageUtils
import com.cyvetec.library.downloader.facade.DownloadTaskStatusChangeAdapter
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import com.cyvetec.library.downloader.facade.KKDownloadTaskModel
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation
import java.util.concurrent.CopyOnWriteArraySet
import org.greenrobot.eventbus.EventBus

/**
 * 广告下载app追踪
 *
 */
class AdDownloaderTracker : DownloadTaskStatusChangeAdapter(), ActivityRecordMgr.AppVisibleChangeListener {
    /**
     * recorder is shared by every instance; the download-success callback writes entries to it,
     * keyed by download URL with the package name as the value.
     */
    companion object {
        /**
         * 广告下载追踪SP
         */
        val recorder: IKvOperation = KvManager.getKeyValueOperation("adDownloadRecorder")
    }

    /**
     *下载任务异常
     */
    override fun onDownLoadFailed(result: KKDownloadResponse) {
        // Every callback starts with this guard, so downloads that are not ads produce no log or
        // report.
        if (!result.isAdDownload()) {
            return
        }
        // If parseAdModel returns null, the whole stage is skipped silently.
        parseAdModel(result)?.run {
            LogUtils.trace("AdDownloaderTracker", "trackAdDownloadFailed: $adPosId, $adPassback")
            AdReportEvent("DOWNLOAD_FAILED")
                .fillFromUnitModel(this).upload()
        }
    }

    /**
     *开始下载任务
     */
    override fun onDownloadStart(result: KKDownloadResponse) {
        if (!result.isAdDownload()) {
            return
        }
        parseAdModel(result)?.run {
            LogUtils.trace("AdDownloaderTracker", "trackAdDownloadBegin: $adPosId, $adPassback")
            AdReportEvent("DOWNLOAD_BEGIN")
                .fillFromUnitModel(this).upload()
            ThirdAdDataTrack.trackDownStart(this)
        }
    }

    /**
     * 打开APK
     */
    override fun onStartOpenApk(result: KKDownloadResponse) {
        if (!result.isAdDownload()) {
            return
        }
        parseAdModel(result)?.run {
            LogUtils.trace("AdDownloaderTracker", "trackAdDownloadStartOpenApk: $adPosId, $adPassback")
            AdReportEvent("APK_OPEN")
                .fillFromUnitModel(this).upload()
            // The event bus post goes out together with the APK_OPEN report and the third-party
            // activation, so subscribers see the same AdModel instance.
            EventBus.getDefault().post(AdOpenApkEvent(this))
            ThirdAdDataTrack.trackAppActive(this)
        }
    }

    /**
     * apk下载完成未安装
     */
    override fun onDownLoadSucceed(result: KKDownloadResponse) {
        if (!result.isAdDownload()) {
            return
        }
        parseAdModel(result)?.run {
            LogUtils.trace("AdDownloaderTracker", "trackAdDownloadSucceed: $adPosId, $adPassback")
            recorder.putString(result.downloadUrl, result.packageName).commit()
            AdReportEvent("DOWNLOAD_COMPLETED")
                .fillFromUnitModel(this).upload()
            ThirdAdDataTrack.trackDownSuccess(this)
        }
    }

    /**
     * 下载暂停
     */
    override fun onDownloadPause(result: KKDownloadResponse) {
        if (!result.isAdDownload()) {
            return
        }
        parseAdModel(result)?.run {
            LogUtils.trace("AdDownloaderTracker", "trackAdDownloadPause: $adPosId, $adPassback")
            AdReportEvent("DOWNLOAD_PAUSE")
                .fillFromUnitModel(this).upload()
        }
    }

    /**
     * apk安装成功
     */
    override fun onInstallSucceed(result: KKDownloadResponse) {
        if (!result.isAdDownload()) {
            return
        }
        parseAdModel(result)?.run {
            LogUtils.trace("AdDownloaderTracker", "trackAdDownloadInstallSucceed: $adPosId, $adPassback")
            AdReportEvent("INSTALL_INSTALLED")
                .fillFromUnitModel(this).upload()
            ThirdAdDataTrack.trackInstallSuccess(this)
        }
    }

    /**
     * apk安装失败
     */
    override fun onInstallFailed(result: KKDownloadResponse) {
        if (!result.isAdDownload()) {
            return
        }
        parseAdModel(result)?.run {
            LogUtils.trace("AdDownloaderTracker", "trackAdDownloadInstallFailed: $adPosId, $adPassback")
            AdReportEvent("INSTALL_FAILED")
                .fillFromUnitModel(this).upload()
        }
    }

    private val lock = Any()

    /**
     * Copy-on-write lets a timer tick iterate a snapshot while onStartInstall adds records.
     * ApkInstallStatusQueryInfo does not override equals, so starting an install twice for the
     * same task queues two separate records.
     */
    private val queryInfos = CopyOnWriteArraySet<ApkInstallStatusQueryInfo>()

    /**
     * Secondary trackJson key, built as "adModel_" followed by the fully qualified class name of
     * KKDownloadTaskModel.
     */
    private val fallbackKey = "adModel" + "_" + KKDownloadTaskModel::class.java.name

    /**
     * Tries the "adModel" key first and falls back to fallbackKey only when the first value is
     * empty. The chosen JSON string is then deserialised with Gson.
     */
    private fun parseAdModel(response: KKDownloadResponse): AdModel? {
        var json = response.trackJson.optString("adModel")
        if (TextUtils.isEmpty(json)) {
            json = response.trackJson.optString(fallbackKey)
        }
        return GsonUtil.fromJson(json, AdModel::class.java)
    }

    override fun onStartInstall(result: KKDownloadResponse) {
        if (!result.isAdDownload()) {
            return
        }
        parseAdModel(result)?.run {
            LogUtils.trace("AdDownloaderTracker", "trackAdDownloadStartInstall: $adPosId, $adPassback")
            synchronized(lock) {
                // Records start with elapsedMillis 0. The timer is not started here, so checking
                // only begins on the next move to the foreground.
                queryInfos.add(ApkInstallStatusQueryInfo(result, this, 0))
            }
            // Unlike the other stages, this report copies only the position id and passback, not
            // the full unit model.
            AdReportEvent("INSTALL_BEGIN")
                .setPosId(adPosId).setPassback(adPassback).upload()
            ThirdAdDataTrack.trackInstallStart(this)
        }
    }

    private val timer = KKTimer()

    fun trackInstallCancel(adModel: AdModel) {
        LogUtils.trace("AdDownloaderTracker", "trackAdDownloadInstallCancel: ${adModel.adPosId}, ${adModel.adPassback}")
        AdReportEvent("CHECK_INSTALL_CANCEL")
            .setPosId(adModel.adPosId).setPassback(adModel.adPassback).upload()
    }

    fun trackInstallSucceed(adModel: AdModel) {
        LogUtils.trace("AdDownloaderTracker", "trackAdDownloadInstallCancel: ${adModel.adPosId}, ${adModel.adPassback}")
        AdReportEvent("CHECK_INSTALL_SUCCEED")
            .setPosId(adModel.adPosId).setPassback(adModel.adPassback).upload()
    }

    private fun KKDownloadResponse.isAdDownload(): Boolean {
        return "广告" == downloadSource
    }

    /**
     * Only the timer stops here. Queued records keep their elapsedMillis and resume counting on
     * the next foreground tick.
     */
    override fun onInBackground() {
        timer.stop()
    }

    /**
     * Returns early if the timer is already running, so a second foreground change does not
     * register a second emitter. It also returns early when nothing is queued.
     */
    override fun onInForeground() {
        if (timer.isStarted()) {
            return
        }
        if (queryInfos.isEmpty()) {
            return
        }
        timer.setEmitter(object : KKTimer.OnTimeEmitter {
            override fun onEmitter() {
                synchronized(lock) {
                    val removeList = mutableSetOf<ApkInstallStatusQueryInfo>()
                    queryInfos.forEach {
                        // 每次触发累加5秒等待时间
                        it.elapsedMillis += 5000L
                        // Worked example: ticks 1 and 2 give 5000 and 10000, and tick 3 gives
                        // 15000, which is over 12000. A record still queued on its third tick is
                        // reported as cancelled. This test runs before the package check, so that
                        // tick never looks for the package.
                        if (it.elapsedMillis > 12000) {//大于12秒，取消安装
                            if (LogUtils.isEnabled) {
                                ToastManager.show("取消安装Apk: ${it.response.packageName}")
                            }
                            trackInstallCancel(it.adModel)
                            removeList.add(it)
                            return@forEach
                        }
                        // A null package name is checked as an empty string.
                        if (PackageUtils.isPackageInstalled(it.response.packageName ?: "")) {
                            //已安装
                            trackInstallSucceed(it.adModel)
                            removeList.add(it)
                            return@forEach
                        }
                    }
                    // Removal is done after the loop so that the collected records are dropped in
                    // one step.
                    queryInfos.removeAll(removeList)
                    // Stopping once the queue is empty means a later foreground change with
                    // nothing queued returns early and does not restart the timer.
                    if (queryInfos.isEmpty()) {
                        timer.stop()
                    }
                }
            }
        }).start()
    }
}
