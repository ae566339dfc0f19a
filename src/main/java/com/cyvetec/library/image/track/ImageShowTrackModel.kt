/*
 * Holds the outcome of showing one image, filled through setters and sent by reportShowResult as
 * an ImageShow event under the SerializedName keys. Network type and net quality are captured as
 * strings when the model is created. preloadConfig starts empty and is sent that way if it is
 * never set.
 */
package com.cyvetec.library.image.track

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.net.quality.NetQualityManager
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.api.TrackerApi

/**
 * 图片展示Track模型
 */
class ImageShowTrackModel {

    private companion object {
        private const val TAG = "ImageShowTrackModel"
    }

    /**
     * 加载结果
     * */
    @SerializedName("LoadResult")
    private var loadResult: Int = 0

    @SerializedName("BizType")
    private var bizType: String? = ""

    @SerializedName("TimeCost")
    private var timeCost: Long = -1

    @SerializedName("VisitURLPath")
    private var visitUrlPath: String? = ""

    @SerializedName("VisitUrlDomainName")
    private var visitUrlDomainName: String? = ""

    @SerializedName("networkType")
    private var networkType: String = NetworkUtil.getRecordedMobileType()

    /**
     * Takes the toString of NetQualityManager.currentQuality at construction, so later quality
     * changes do not reach this model.
     */
    @SerializedName("currentNetQuality")
    private var currentNetQuality: String = NetQualityManager.currentQuality.toString()

    // 预加载相关
    @SerializedName("preloadConfig")
    private var preloadConfig: String = ""

    fun setBizType(bizType: String?) {
        this.bizType = bizType
    }

    fun setLoadResult(loadResult: Int) {
        this.loadResult = loadResult
    }

    fun setTimeCost(timeCost: Long) {
        this.timeCost = timeCost
    }

    fun setVisitUrlPath(visitUrlPath: String?) {
        this.visitUrlPath = visitUrlPath
    }

    fun setVisitUrlDomainName(visitUrlDomainName: String?) {
        this.visitUrlDomainName = visitUrlDomainName
    }

    fun setPreloadConfig(preloadConfig: String) {
        this.preloadConfig = preloadConfig
    }

    /**
     * Same flow as the load model: an optional pretty JSON log, then an event only when a
     * TrackerApi is found.
     */
    fun reportShowResult() {
        if (LogUtils.enabled) {
            LogUtils.t(ImageShowTrackModel.TAG, GsonUtil.toPrettyJson(this))
        }
        ARouter.getInstance().navigation(TrackerApi::class.java)?.trackResultEvent(TrackContext(), "ImageShow", this)
    }


}
