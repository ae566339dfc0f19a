/*
 * Gathers one playback's flow steps, costs, sizes and outcome, then reports them through track().
 * Numeric fields start at -1 or 0 and text at fixed strings, so fields never filled still carry a
 * recognisable default.
 */
package com.cyvetec.video.player.monitor.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.api.TrackerApi

/**
 * 视频播放全路径Monitor结果model
 *
 */
class PlayFullPathMonitorResult {

    companion object {
    }

    /**
     * Null until assigned; each entry is one PlayFlowModel step.
     */
    @SerializedName("flowList")
    var flowList: List<PlayFlowModel>?= null
    /***********基础链路数据**********/
    @SerializedName("videoCreateDecoderCost")
    var videoCreateDecoderCost: Int? = -1
    @SerializedName("videoDecoderFirstCost")
    var videoDecoderFirstCost: Int? = -1
    @SerializedName("videoFirstSize")
    var videoFirstSize: Long? = -1
    /**
     * Has no SerializedName, so Gson falls back to the Kotlin property name, which here is the
     * same text.
     */
    var videoLoadCost: Long? = -1
    @SerializedName("audioCreateDecoderCost")
    var audioCreateDecoderCost: Int? = -1
    @SerializedName("audioDecoderFirstCost")
    var audioDecoderFirstCost: Int? = -1
    @SerializedName("audioFirstSize")
    var audioFirstSize: Long? = -1
    @SerializedName("firstMediaHeaderLoaderCost")
    var firstMediaHeaderLoaderCost: Int? = -1
    @SerializedName("firstMediaHeaderSize")
    var firstMediaHeaderSize: Long? = -1

    /*******耗时数据 毫秒为单位************/
    //start --> 第一帧渲染所用时间
    @SerializedName("start2FirstRenderCost")
    var start2FirstRenderCost: Int? = -1
    //开始播放时间
    var startTime: Long = -1
    //播放卡顿时长
    var bufferCost: Long? = -1
    //seek时长
    var seekCost: Long? = -1

    /*****播放最终结果****/
    //是否正常播完
    @SerializedName("isCompletePlay")
    var isCompletePlay: Int? = 0
    //是否播放成功，第一帧渲染之前不发生错误
    @SerializedName("successStarted")
    var successStarted: Int? = 0
    //错误类型
    @SerializedName("errorType")
    var errorType: Int? = -1
    //错误描述
    @SerializedName("errorMsg")
    var errorMsg: String? = "default"
    @SerializedName("averageBitrate")
    var averageBitrate: Long? = -1
    @SerializedName("decodeMode")
    var decodeMode: String? = "hardwareDecode"

    /**
     * Logs the JSON form first, then sends the result to the tracker; call it once the fields are
     * filled, as both read the current values.
     */
    fun track() {
        // The pretty JSON is built only when logging is enabled, so disabled logging skips the
        // serialization.
        if (LogUtils.enabled) {
            LogUtils.trace("VideoPlayFullPathMonitor", GsonUtil.toPrettyJson(this))
        }
        // If ARouter finds no TrackerApi the safe call skips tracking without error; each call
        // uses a fresh TrackContext.
        ARouter.getInstance().navigation(TrackerApi::class.java)?.trackResultEvent(TrackContext(), "PlayFullPathMonitorResult", this)
    }
}
