/*
 * Holds one stall measurement, which VideoPlayMonitor fills field by field and then sends as the
 * tracker event VideoPlayRebufferResult. The SerializedName keys decide the JSON field names, and
 * they mix capitalised and lowercase forms such as osVersion, model and serverIP. Renaming a
 * Kotlin property keeps the output the same, but editing a key changes what is sent.
 */
package com.cyvetec.video.player.tracker

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.api.TrackerApi

/**
 * 视频播放重缓冲结果上报
 **/
class VideoPlayRebufferResultModel {

    @SerializedName("RebufferDuration")
    var rebufferDuration: Long = 0

    @SerializedName("VideoWidth")
    var videoWidth: Long = 0

    @SerializedName("VideoHeight")
    var videoHeight: Long = 0

    @SerializedName("RebufferVBR")
    var rebufferVbr: Long = 0

    @SerializedName("VideoPlayTime")
    var videoPlayTime: Long = 0

    @SerializedName("VideoSourceType")
    var videoSourceType: Int = 0

    @SerializedName("PlayerName")
    var playerName :String? = ""

    @SerializedName("RebufferType")
    var rebufferType :String? = ""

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

    @SerializedName("NetDownSpeed")
    var netDownSpeed = ""

    @SerializedName("VideoHost")
    var videoHost = ""

    @SerializedName("osVersion")
    var osVersion = ""

    @SerializedName("model")
    var model: String = ""

    @SerializedName("serverIP")
    var serverIp: String? = ""

    @SerializedName("NetworkType")
    var networkType: String? = ""

    /**
     * Its constant names are written into rebufferType as text by calling name.
     */
    enum class RebufferType : IKeepClass{
        Decode,
        Play,
        Seek
    }

    /**
     * 结果上报
     */
    fun reportResult() {
        // The object is turned into pretty JSON only when logging is on, so no JSON is built
        // otherwise.
        if (LogUtils.isEnabled) {
            LogUtils.trace("VideoPlayMonitor", GsonUtil.toPrettyJson(this))
        }
        // The safe call skips the report when navigation returns no TrackerApi.
        ARouter.getInstance().navigation(TrackerApi::class.java)?.trackResultEvent(TrackContext(), "VideoPlayRebufferResult", this)
    }

    private companion object

}
