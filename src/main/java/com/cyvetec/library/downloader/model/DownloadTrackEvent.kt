package com.cyvetec.library.downloader.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.api.TrackerApi

/**
 * 下载任务状态变化的埋点
 */
class DownloadTrackEvent {
    /**
     * The SerializedName keys are the field names in the tracked JSON, so renaming a property
     * leaves them unchanged.
     */
    @SerializedName("AppId")
    var appId: Int = 0
    @SerializedName("PackageName")
    var packageName: String? = null
    @SerializedName("LocalFilePath")
    var localFilePath: String? = null
    @SerializedName("ApkSign")
    var apkSignString: String? = null
    @SerializedName("DownloadBeginTime")
    var downloadBeginTime: Long = 0
    @SerializedName("DownloadEndTime")
    var downloadEndTime: Long = 0
    @SerializedName("DownloadSource")
    var downloadSource: String? = null
    @SerializedName("Title")
    var title: String? = null
    @SerializedName("Status")
    var status: Int = 0
    @SerializedName("Content")
    var content: String? = null
    @SerializedName("FileType")
    var fileType: Int = 0
    @SerializedName("DownloadedFileSize")
    var downloadedFileSize: Long = 0
    @SerializedName("TotalFileSize")
    var totalFileSize: Long = 0
    @SerializedName("Hash")
    var hashString: String? = null
    @SerializedName("FailedMessage")
    var failedMessage: String? = null
    @SerializedName("ErrorCode")
    var errorCode: Int = 0
    @SerializedName("From")
    var from: String? = null

    /**
     * Sent through the tracker found via ARouter; with no tracker registered, nothing is sent.
     */
    fun track() {
        val tracker = ARouter.getInstance().navigation(TrackerApi::class.java) ?: return
        // The event goes out twice under the same name: as a Gson JSON object, then as this object
        // with a new TrackContext.
        tracker.track2Sensor(EVENT_NAME, GsonUtil.toJsonObject(this))
        tracker.trackResultEvent(TrackContext(), EVENT_NAME, this)
    }

    companion object {
        private const val EVENT_NAME = "DownloadTaskStatus"
    }
}
