/*
 * Event named HybridRequestPV whose nullable fields Gson serializes under the given keys.
 * HybridCallerReporter sets all five fields before each send.
 */
package com.cyvetec.library.webview.tracker

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * Hybrid请求调用PV打点记录
 */
class HybridCallerModel : BaseTrackModel("HybridRequestPV") {

    @SerializedName("H5Page")
    var currentPageUrl: String? = null

    @SerializedName("HybridType")
    var hybridType: String? = null

    @SerializedName("RequestName")
    var requestName: String? = null

    @SerializedName("RequestType")
    var requestType: String? = null

    @SerializedName("RequestTypeIsUrlValue")
    var requestValue: String? = null
}
