/*
 * Measures how an H5 page loads and sends one HybridLoadResult event for each tracking session. A
 * start method stores a new HybridLoadTrackModel under an id taken from a shared counter. The mark
 * methods stamp times on the model with that id, and ids not in the map are ignored. A session
 * ends when it is removed from the map and uploaded. That happens after page visible or full load,
 * at once if the other has already happened and otherwise 5 seconds later, or immediately on a
 * load error, an HTTPS error or page close.
 */
package com.cyvetec.library.webview.tracker

import android.net.http.SslError
import android.webkit.WebViewClient
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.base.utils.TimeUtils
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.api.TrackerApi

object HybridLoadTracker {

    /**
     * Holds the live sessions by id. Every upload follows a remove from this map, so each session
     * is uploaded at most once.
     */
    private val trackModels = mutableMapOf<Int, HybridLoadTrackModel>()

    /**
     * The counter is incremented before use, so the first id is 1.
     */
    private var trackCounter: Int = 0

    fun startTrackWithLaunchTime(pageContainer: String, pageLaunchStartTime: Long): Int {
        val model = HybridLoadTrackModel()
        model.pageContainer = pageContainer
        // Launch time is kept only for a start time in the past; otherwise pageLaunchTime keeps
        // its default of 1. A start 1000 ms ago gives 1000.
        if (pageLaunchStartTime > 0 && pageLaunchStartTime < System.currentTimeMillis()) {
            model.pageLaunchTime = (System.currentTimeMillis() - pageLaunchStartTime)
        }
        trackCounter++
        trackModels[trackCounter] = model

        LogUtils.info(
            "HybridLoadTracker",
            "track [$trackCounter]: start track container: $pageContainer, launch start time: ${TimeUtils.formatMillis(
                pageLaunchStartTime,
                "yyyy-MM-dd HH:mm:ss:SSS"
            )}"
        )
        return trackCounter
    }

    /**
     * Same as startTrackWithLaunchTime but without a launch time.
     */
    fun startTrack(pageContainer: String): Int {
        val model = HybridLoadTrackModel()
        model.pageContainer = pageContainer
        trackCounter++
        trackModels[trackCounter] = model

        LogUtils.info("HybridLoadTracker", "start track [$trackCounter]: container: $pageContainer")
        return trackCounter
    }

    fun markPageInitStart(trackId: Int) {
        LogUtils.info("HybridLoadTracker", "track [$trackId]: page init start")
        trackModels[trackId]?.pageInitStartTime = System.currentTimeMillis()
    }

    fun markPageInitFinished(trackId: Int) {
        trackModels[trackId]?.apply {
            LogUtils.info("HybridLoadTracker", "track [$trackId]: page init finish")
            val curTime = System.currentTimeMillis()
            pageInitTime = curTime - this.pageInitStartTime
            // fullPageInitTime is taken inside a posted runnable, so it is read later than
            // pageInitTime, at the moment that runnable runs.
            ThreadPoolUtils.post(Runnable {
                LogUtils.info("HybridLoadTracker", "track [$trackId]: full page init finish")
                fullPageInitTime = System.currentTimeMillis() - this.pageInitStartTime
            })
        }
    }

    fun markLoadStart(trackId: Int, url: String) {
        trackModels[trackId]?.apply {
            LogUtils.info("HybridLoadTracker", "track $trackId: start load: $url")
            // Only the first call sets the start time and url; later calls for the same session
            // keep them.
            if (this.loadStartTime <= 0) {
                this.loadStartTime = System.currentTimeMillis()
                if (url.contains('?')) {
                    this.url = url.substring(0, url.indexOf("?"))
                    this.query = url.substring(this.url.length + 1)
                } else {
                    this.url = url
                }
            }
        }
    }

    fun markMainUrlLoadFinished(trackId: Int) {
        trackModels[trackId]?.apply {
            LogUtils.info("HybridLoadTracker", "track $trackId: main url load finished")
            mainUrlLoadTime = System.currentTimeMillis() - loadStartTime
        }
    }

    fun markFullUrlLoadFinished(trackId: Int) {
        trackModels[trackId]?.apply {
            LogUtils.info("HybridLoadTracker", "track $trackId: full url load finish")
            val curTime = System.currentTimeMillis()
            val loadTime = curTime - loadStartTime
            fullUrlLoadTime = loadTime
            // If page visible has not been marked, the totals use this full-load moment. totalTime
            // counts from init start when it is set, and otherwise from load start.
            if (pageVisibleTime <= 0) {
                totalTime = curTime - if (pageInitStartTime > 0) pageInitStartTime else loadStartTime
                pageLoadTime = curTime - loadStartTime
            }
            // Waits 5 s for a page-visible callback unless one already came. loadTime works as a
            // token: with calls at t=100 and t=300 after a start at 0, the first runnable sees
            // fullUrlLoadTime 300, which is not its own 100, so it returns and leaves the upload
            // to the later one.
            ThreadPoolUtils.postDelayed(Runnable {
                if (fullUrlLoadTime != loadTime) {
                    return@Runnable
                }
                LogUtils.info("HybridLoadTracker", "track $trackId: no page visible callback, upload track data")
                trackModels.remove(trackId)?.upload()
            }, if (pageVisibleTime > 0) 0L else 5000L)
        }
    }

    /**
     * timestamp is an absolute clock time from the caller and is measured against loadStartTime.
     * It always overwrites the totals set by markFullUrlLoadFinished.
     */
    fun markPageVisible(trackId: Int, timestamp: Long) {
        trackModels[trackId]?.apply {
            LogUtils.info("HybridLoadTracker", "track $trackId: on page visible, timestamp: ${TimeUtils.formatMillis(timestamp, "yyyy-MM-dd HH:mm:ss:SSS")}")
            pageVisibleTime = timestamp - loadStartTime
            totalTime = timestamp - if (pageInitStartTime > 0) pageInitStartTime else loadStartTime
            pageLoadTime = timestamp - loadStartTime
            // Uploads at once if full load already finished, and otherwise 5 s later. Whichever
            // pending runnable runs first removes and uploads the session; any later one finds
            // nothing.
            ThreadPoolUtils.postDelayed(Runnable {
                trackModels.remove(trackId)?.upload()
            }, if (fullUrlLoadTime > 0) 0L else 5000L)
        }
    }

    fun onLoadError(trackId: Int, errorCode: Int, errorMsg: String?) {
        trackModels.remove(trackId)?.apply {
            LogUtils.info("HybridLoadTracker", "track $trackId: load error occured: errorCode=$errorCode, errorMsg=$errorMsg")
            // With no recorded network connection, the code is -2 whatever errorCode was passed.
            if (!NetworkUtil.isNetworkConnectedRecorded()) {
                this.errorCode = -2
            } else {
                this.errorCode = mapAndroidErrorCode(errorCode)
            }
            this.errorMsg = errorMsg ?: ""
            loadResult = 2
            // totalTime is only filled here if neither the full-load path nor the visible path has
            // set it.
            if (pageLoadTime <= 0 && pageVisibleTime <= 0) {
                totalTime = System.currentTimeMillis() - if (pageInitStartTime > 0) pageInitStartTime else loadStartTime
            }
            upload()
        }
    }

    /**
     * Works like onLoadError but maps SSL error codes and skips the network check.
     */
    fun onHttpsError(trackId: Int, errorCode: Int, errorMsg: String?) {
        trackModels.remove(trackId)?.apply {
            LogUtils.info("HybridLoadTracker", "track $trackId: https error occured: errorCode=$errorCode, errorMsg=$errorMsg")
            this.errorCode = mapSslErrorCode(errorCode)
            this.errorMsg = errorMsg ?: ""
            loadResult = 2
            if (pageLoadTime <= 0 && pageVisibleTime <= 0) {
                totalTime = System.currentTimeMillis() - if (pageInitStartTime > 0) pageInitStartTime else loadStartTime
            }
            upload()
        }
    }

    fun onPageClose(trackId: Int) {
        trackModels.remove(trackId)?.apply {
            LogUtils.info("HybridLoadTracker", "track $trackId: page close")
            // Closing before the page loaded or became visible marks loadResult 3; otherwise the
            // current result, 1 by default, is uploaded.
            if (pageLoadTime <= 0 && pageVisibleTime <= 0) {
                loadResult = 3
                totalTime = System.currentTimeMillis() - if (pageInitStartTime > 0) pageInitStartTime else loadStartTime
            }
            upload()
        }
    }

    /**
     * Maps WebViewClient error constants to report codes. ERROR_AUTHENTICATION and ERROR_IO both
     * give -8, and unlisted codes give -1.
     */
    private fun mapAndroidErrorCode(errorCode: Int): Int {
        return when (errorCode) {
            WebViewClient.ERROR_AUTHENTICATION -> {
                -8
            }
            WebViewClient.ERROR_BAD_URL -> {
                -6
            }
            WebViewClient.ERROR_CONNECT -> {
                -4
            }
            WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> {
                -13
            }
            WebViewClient.ERROR_HOST_LOOKUP -> {
                -5
            }
            WebViewClient.ERROR_IO -> {
                -8
            }
            WebViewClient.ERROR_REDIRECT_LOOP -> {
                -11
            }
            WebViewClient.ERROR_TIMEOUT -> {
                -3
            }
            WebViewClient.ERROR_TOO_MANY_REQUESTS -> {
                -12
            }
            else -> {
                -1
            }
        }
    }

    private fun mapSslErrorCode(errorCode: Int): Int {
        return when (errorCode) {
            // SSL_EXPIRED and SSL_IDMISMATCH share -14; other SslError codes give -1.
            SslError.SSL_EXPIRED,
            SslError.SSL_IDMISMATCH ->
                -14
            SslError.SSL_UNTRUSTED ->
                -15
            SslError.SSL_INVALID ->
                -16
            else ->
                -1
        }
    }

    /**
     * Timing record for one session. Durations start at -1, and the tracker's checks treat any
     * value <= 0 as not yet set. loadResult stays 1 unless an error sets 2 or an early close sets
     * 3.
     */
    private class HybridLoadTrackModel {
        companion object {}

        /**
         * Absolute start stamps, used only to derive the durations below.
         */
        @Expose(serialize = false)
        var pageInitStartTime: Long = 0

        @Expose(serialize = false)
        var loadStartTime: Long = 0

        @SerializedName("ErrorCode")
        var errorCode: Int = 0

        @SerializedName("PageContainer")
        var pageContainer: String = ""

        @SerializedName("LoadResult")
        var loadResult: Int = 1

        @SerializedName("Url")
        var url: String = "Unknown"

        @SerializedName("Query")
        var query: String = ""

        @SerializedName("ErrorMsg")
        var errorMsg: String = ""

        @SerializedName("PageLaunchTime")
        var pageLaunchTime: Long = 1

        @SerializedName("PageInitTime")
        var pageInitTime: Long = -1

        @SerializedName("FullPageInitTime")
        var fullPageInitTime: Long = -1

        @SerializedName("MainUrlLoadTime")
        var mainUrlLoadTime: Long = -1

        @SerializedName("FullUrlLoadTime")
        var fullUrlLoadTime: Long = -1

        @SerializedName("PageLoadTime")
        var pageLoadTime: Long = -1

        @SerializedName("PageVisibleTime")
        var pageVisibleTime: Long = -1

        @SerializedName("TotalTime")
        var totalTime: Long = -1

        @SerializedName("networkType")
        var networkType: String = ""

        /**
         * Records the network class at send time and logs the JSON when logging is on. It then
         * sends through the TrackerApi that ARouter returns; if navigation returns null, nothing
         * is sent.
         */
        fun upload() {
            this.networkType = NetworkUtil.getRecordedNetworkClass()
            if (LogUtils.enabled) {
                LogUtils.trace("HybridLoadTracker", "track h5 load result: ${GsonUtil.toPrettyJson(this)}")
            }
            ARouter.getInstance().navigation(TrackerApi::class.java)?.trackResultEvent(TrackContext(), "HybridLoadResult", this)
        }
    }
}
