/*
 * Holds one play outcome, which VideoPlayMonitor fills and sends as the tracker event
 * VideoPlayResult. The SerializedName keys decide the JSON field names. Its play-time key is
 * videoPlayTime, while the rebuffer model uses VideoPlayTime.
 */
package com.cyvetec.video.player.tracker

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.api.TrackerApi

/**
 * 视频播放结果上报
 **/
class VideoPlayResultModel {

    @SerializedName("VideoWidth")
    var videoWidth: Long = 0

    @SerializedName("VideoHeight")
    var videoHeight: Long = 0

    @SerializedName("videoPlayTime")
    var videoPlayTime: Long = 0

    @SerializedName("VideoSourceType")
    var videoSourceType: Int = 0

    @SerializedName("PlayerName")
    var playerName :String? = ""

    @SerializedName("VideoSourceId")
    var videoSourceId: String? = ""

    @SerializedName("VideoPlayId")
    var videoPlayId = ""

    @SerializedName("VideoUrl")
    var videoUrl = ""

    /**
     * Stays -1 until the monitor writes the judged device level.
     */
    @SerializedName("DeviceLevel")
    var deviceLevel :Int = -1

    @SerializedName("VideoHost")
    var videoHost = ""

    @SerializedName("osVersion")
    var osVersion = ""

    @SerializedName("model")
    var model: String = ""

    /**
     * 结果上报
     */
    fun reportResult() {
        // The object is turned into pretty JSON only when logging is on.
        if (LogUtils.isEnabled) {
            LogUtils.trace("VideoPlayMonitor", GsonUtil.toPrettyJson(this))
        }
        // The safe call skips the report when navigation returns no TrackerApi.
        ARouter.getInstance().navigation(TrackerApi::class.java)?.trackResultEvent(TrackContext(), "VideoPlayResult", this)
    }

    private companion object

}
