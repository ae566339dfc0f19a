/*
 * Holds one result string, serialized under "result", and sends it as a "MultiProcessEvent"
 * through the TrackerApi that ARouter returns. Nothing is sent if that lookup yields null. When
 * logging is enabled, the model is also logged as pretty JSON.
 */
package com.cyvetec.comic.util.process.track

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.api.TrackerApi

class MultiProcessTrackModel {
    @SerializedName("result")
    private var result: String? = null

    fun setResult(result: String?) {
        this.result = result
    }

    fun trackEvent() {
        if (LogUtils.isEnabled) {
            LogUtils.trace("ImageLoadTrackModel", GsonUtil.toPrettyJson(this))
        }
        ARouter.getInstance().navigation(TrackerApi::class.java)?.trackResultEvent(TrackContext(), "MultiProcessEvent", this)
    }

    private companion object
}
