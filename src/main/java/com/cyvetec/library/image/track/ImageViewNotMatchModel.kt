/*
 * Holds the view size, image size, page, business type and URL for a report that an image view and
 * its image differ in size. Callers fill the fields, then track sends the model as event
 * ImageViewNotMatch.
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
 *  Description : ImageView view尺寸和图片尺寸不一致
 */
internal class ImageViewNotMatchModel {
    @SerializedName("RequestPage")
    var requestPage = ""
    @SerializedName("BizType")
    var bizType = ""
    @SerializedName("VisitURLPath")
    var visitUrlPath = ""
    @SerializedName("ViewWidth")
    var viewWidth = -1
    @SerializedName("ViewHeight")
    var viewHeight = -1
    @SerializedName("ImageWidth")
    var imageWidth = -1
    @SerializedName("ImageHeight")
    var imageHeight = -1
    @SerializedName("WidthDelta")
    var widthDelta = -1
    @SerializedName("HeightDelta")
    var heightDelta = -1
    /**
     * Read once when the object is built, not when track runs.
     */
    @SerializedName("networkType")
    var networkType: String = NetworkUtil.getRecordedMobileType()

    fun track() {
        if (LogUtils.enabled) {
            LogUtils.trace("ImageViewNotMatchModel", GsonUtil.toPrettyJson(this))
        }
        // TrackerApi is looked up for each call, and a missing one skips that call. The sensor
        // call gets JSON, while the result call gets the model itself.
        ARouter.getInstance().navigation(TrackerApi::class.java)?.track2Sensor("ImageViewNotMatch", GsonUtil.toJsonObject(this))
        ARouter.getInstance().navigation(TrackerApi::class.java)?.trackResultEvent(TrackContext(),"ImageViewNotMatch", this)
    }

    companion object {}
}
