/*
 * Collects the metrics of one image load in mutable fields that callers fill through setters, and
 * reportLoadResult then sends the whole object to the tracker as an ImageLoadResult event. Gson
 * serializes the private fields under their SerializedName keys, so those keys, not the Kotlin
 * names, are what the event carries and what a rename must keep. A field that is never set keeps
 * its initial value: -1 for sizes and timings, 0 for the result and error codes, 1 for imageSample
 * and an empty string for text. Each report sends the state at call time, so the setters must run
 * before it.
 */
package com.cyvetec.library.image.track

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.api.TrackerApi

/**
 * 图片加载Track模型
 */
class ImageLoadTrackModel {

    private companion object {
        private const val TAG = "ImageLoadTrackModel"
    }

    /**
     * 加载结果
     */
    @SerializedName("LoadResult")
    private var loadResult: Int = 0

    /**
     * 错误码
     */
    @SerializedName("ErrorCode")
    private var errorCode: Int = 0

    /**
     * 错误分层
     */
    @SerializedName("ErrorGroup")
    private var errorGroup: Int = 0

    /**
     * 页面可见性
     */
    @SerializedName("PageVisibility")
    private var pageVisibility: Int = 0

    @SerializedName("RequestPage")
    private var requestPage: String? = ""

    @SerializedName("BizType")
    private var bizType: String? = ""

    /**
     * Width, height, file size and every timing start at -1, so a -1 in the event shows that its
     * setter was never called for this load.
     */
    @SerializedName("ImageWidth")
    private var imageWidth: Int = -1

    @SerializedName("ImageHeight")
    private var imageHeight: Int = -1

    @SerializedName("FileSize")
    private var fileSize: Long = -1

    @SerializedName("NetTotalTime")
    private var netTotalTime: Long = -1

    /**
     * 网络响应时间
     */
    @SerializedName("NetResponseTime")
    private var netResponseTime: Long = -1

    @SerializedName("DelayTime")
    private var delayTime: Long = -1

    @SerializedName("DecodeTime")
    private var decodeTime: Long = -1

    @SerializedName("DiskCacheTime")
    private var diskCacheTime: Long = -1

    @SerializedName("TimeCost")
    private var timeCost: Long = -1

    @SerializedName("ImageFormat")
    private var imageFormat: String? = ""

    @SerializedName("ImageSample")
    private var imageSample: Int = 1

    @SerializedName("ErrorMsg")
    private var errorMsg: String? = ""

    @SerializedName("VisitURLPath")
    private var visitUrlPath: String? = ""

    @SerializedName("VisitUrlDomainName")
    private var visitUrlDomainName: String? = ""

    /**
     * Read once when the model is constructed, so it holds the network type recorded at creation
     * even if the report is sent much later.
     */
    @SerializedName("networkType")
    private var networkType: String = NetworkUtil.getRecordedMobileType()

    @SerializedName("NetworkLatency")
    private var networkLatency: Long = -1

    fun setRequestPage(requestPage: String?) {
        this.requestPage = requestPage
    }

    fun setBizType(bizType: String?) {
        this.bizType = bizType
    }

    fun setImageWidth(imageWidth: Int) {
        this.imageWidth = imageWidth
    }

    fun setImageHeight(imageHeight: Int) {
        this.imageHeight = imageHeight
    }

    fun setFileSize(fileSize: Long) {
        this.fileSize = fileSize
    }

    fun setNetTotalTime(netTotalTime: Long) {
        this.netTotalTime = netTotalTime
    }

    fun setNetResponseTime(netResponseTime: Long) {
        this.netResponseTime = netResponseTime
    }

    fun setDelayTime(delayTime: Long) {
        this.delayTime = delayTime
    }

    fun setDecodeTime(decodeTime: Long) {
        this.decodeTime = decodeTime
    }

    fun setDiskCacheTime(diskCacheTime: Long) {
        this.diskCacheTime = diskCacheTime
    }

    fun setTimeCost(timeCost: Long) {
        this.timeCost = timeCost
    }

    fun setLoadResult(loadResult: Int) {
        this.loadResult = loadResult
    }

    fun setImageFormat(imageFormat: String?) {
        this.imageFormat = imageFormat
    }

    fun setImageSample(imageSample: Int) {
        this.imageSample = imageSample
    }

    fun setErrorCode(errorCode: Int) {
        this.errorCode = errorCode
    }

    fun setErrorGroup(errorGroup: Int) {
        this.errorGroup = errorGroup
    }

    fun setErrorMsg(errorMsg: String?) {
        this.errorMsg = errorMsg
    }

    fun setPageVisibility(pageVisibility: Int) {
        this.pageVisibility = pageVisibility
    }

    fun setVisitUrlPath(visitUrlPath: String?) {
        this.visitUrlPath = visitUrlPath
    }

    fun setVisitUrlDomainName(visitUrlDomainName: String?) {
        this.visitUrlDomainName = visitUrlDomainName
    }

    fun setNetworkLatency(networkLatency: Long) {
        this.networkLatency = networkLatency
    }

    /**
     * Logs the pretty-printed JSON only when LogUtils is enabled. The event is sent only if the
     * router finds a TrackerApi; otherwise the call does nothing. Each call builds a fresh
     * TrackContext and sends the current field values, so calling it twice reports twice.
     */
    fun reportLoadResult() {
        if (LogUtils.enabled) {
            LogUtils.t(ImageLoadTrackModel.TAG, GsonUtil.toPrettyJson(this))
        }
        ARouter.getInstance().navigation(TrackerApi::class.java)?.trackResultEvent(TrackContext(), "ImageLoadResult", this)
    }


}
