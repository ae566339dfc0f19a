/*
 * Holds page, business type, URL and image size for the ImageWidthUnknown report. track serializes
 * the model once to a JSONObject under the SerializedName keys and passes that same object to both
 * tracker calls. Any call whose TrackerApi lookup through ARouter returns null is skipped, and
 * sizes left unset go out as -1.
 */
package com.cyvetec.library.image.track

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.api.TrackerApi

import org.json.JSONObject

/**
 *  Description : ImageView高度为wrap_content，宽度未指定
 */
internal class WidthUnSpecifiedTrackModel {

    @SerializedName("RequestPage")
    var requestPage = ""
    @SerializedName("BizType")
    var bizType = ""
    @SerializedName("VisitURLPath")
    var visitUrlPath = ""
    @SerializedName("ImageWidth")
    var imageWidth = -1
    @SerializedName("ImageHeight")
    var imageHeight = -1

    fun track() {
        val jsonObject: JSONObject = GsonUtil.toJsonObject(this)
        ARouter.getInstance().navigation(TrackerApi::class.java)?.trackResultEvent(TrackContext(), "ImageWidthUnknown", jsonObject)
        ARouter.getInstance().navigation(TrackerApi::class.java)?.track2Sensor("ImageWidthUnknown", jsonObject)
    }

    private companion object
}
