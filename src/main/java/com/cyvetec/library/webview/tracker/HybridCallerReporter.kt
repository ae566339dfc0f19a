/*
 * Reports each hybrid call made from a page as one HybridCallerModel event. The public entry
 * points choose a label ("old" or "new") and a request type, then go through trackRequest into
 * sendTrackModel. sendTrackModel builds the model and sends it with toHoradric(true) and
 * toSensor(false).
 */
package com.cyvetec.library.webview.tracker

import android.net.Uri
import android.text.TextUtils
import com.cyvetec.library.tracker.KKTracker
import com.library.hybrid.sdk.webview.IWebView

/**
 *
 * 页面Hybrid调用打点
 *
 */
object HybridCallerReporter {

    @JvmStatic
    fun reportHybridScheme(hybridUrl: String?, webView: IWebView?) {
        // Null or empty URLs are dropped before parsing.
        if (TextUtils.isEmpty(hybridUrl)) {
            return
        }
        val uri = Uri.parse(hybridUrl)
        when (uri?.scheme) {
            "kkaction" -> {
                trackRequest("old", uri.host, "kkaction", webView?.url)
            }
            "kkhybrid" -> {
                trackRequest("old", uri.host, "kkhybrid", webView?.url)
            }
            "kkmhhybrid" -> {
                trackRequest("new", uri.host, "kkmhhybrid", webView?.url)
            }
        }
    }

    @JvmStatic
    fun reportKkmh(requestName: String?, currentUrl: String?) {
        trackRequest("old", requestName, "kkmh", currentUrl)
    }

    @JvmStatic
    fun reportJsfun(requestName: String?, currentUrl: String?) {
        trackRequest("old", requestName, "jsfun", currentUrl)
    }

    @JvmStatic
    fun reportUrl(requestName: String?, requestUrl: String?, currentUrl: String?) {
        // Only url requests carry a requestValue; every other path passes null through
        // trackRequest.
        sendTrackModel("new", requestName, "url", requestUrl, currentUrl)
    }

    private fun trackRequest(
        hybridType: String,
        requestName: String?,
        type: String?,
        currentUrl: String?
    ) {
        sendTrackModel(hybridType, requestName, type, null, currentUrl)
    }

    private fun sendTrackModel(
        hybridType: String?,
        requestName: String?,
        type: String?,
        requestValue: String?,
        currentUrl: String?
    ) {
        val model = HybridCallerModel()
        model.currentPageUrl = currentUrl
        model.hybridType = hybridType
        model.requestName = requestName
        model.requestType = type
        model.requestValue = requestValue
        KKTracker.with(null)
            .event(model)
            .toSensor(false)
            .toHoradric(true)
            .track()
    }
}
