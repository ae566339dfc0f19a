/*
 * Collects the measurements of one network request (status, host, addresses, network type, timing
 * points and durations, response size and error details) into a flat record. Gson serializes it
 * using the key names in the companion object. Callers fill the mutable properties and then call
 * track, which logs the JSON when logging is on and passes the object to the tracker service as a
 * "NetworkTrack" event. None of the properties is nullable, so properties left unset still appear
 * in the output with their defaults of empty string or zero.
 */
package com.cyvetec.comic.business.tracker.bean

import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.api.TrackerApi

class NetStatusTrackModel {
    /**
     * The key constants are private, so they only shape this class's JSON. Some serialized names
     * differ from the property names; for example, path is written as "uri".
     */
    private companion object {
        const val EVENT_NAME = "NetworkTrack"
        const val KEY_TRACK_NAME = "trackName"
        const val KEY_EVENT_VERSOIN = "eventVersion"
        const val KEY_STATUS = "status"
        const val KEY_HOST = "host"
        const val KEY_SCHEME = "scheme"
        const val KEY_METHOD = "method"
        const val KEY_REMOTE_ADDRESS = "remoteAddress"
        const val KEY_DNS_ADDRESS = "dnsAddress"
        const val KEY_NETWORK_TYPE = "networkType"
        const val KEY_URI = "uri"
        const val KEY_PROTOCOL = "protocol"

        const val KEY_ACT_TIME = "actTime"
        const val KEY_DYNAMIC_ACC_TYPE = "dynamicAccelerationType"
        const val KEY_RESPONSE_HEADERS = "responseHeaders"

        const val KEY_TIMING = "timing"
        const val KEY_TIMING_REQUEST = "timingRequest"
        const val KEY_TIMING_REQUEST_START = "timingRequestStart"
        const val KEY_TIMING_REQUEST_END = "timingRequestEnd"
        const val KEY_TIMING_RESPONSE = "timingResponse"
        const val KEY_TIMING_RESPONSE_START = "timingResponseStart"
        const val KEY_TIMING_RESPONSE_END = "timingResponseEnd"
        const val KEY_TIMING_DNS = "timingDNS"
        const val KEY_TIMING_CONNECT = "timingConnect"
        const val KEY_TIMING_TLS = "timingTLSHandshake"
        const val KEY_TIMING_LATENCY = "timingLatency"
        const val KEY_TIMING_DURATION = "timingDuration"
        const val KEY_TIMING_RESPONSE_SPEED = "timingResponseSpeed"
        const val KEY_RESPONSE_SIZE = "responseSize"

        const val KEY_ERROR_DOMAIN = "errorDomain"
        const val KEY_ERROR_MESSAGE = "errorMessage"

        const val TAG = "NetStatusTrackModel"
    }

    @SerializedName(KEY_TRACK_NAME)
    var trackName: String = ""

    /**
     * This is read-only and fixed at "v1.1", so every event carries the same version string
     * whatever else the caller sets.
     */
    @SerializedName(KEY_EVENT_VERSOIN)
    val eventVersion = "v1.1"

    @SerializedName(KEY_STATUS)
    var status: Int = 0

    @SerializedName(KEY_HOST)
    var host: String = ""

    @SerializedName(KEY_SCHEME)
    var scheme: String = ""

    @SerializedName(KEY_PROTOCOL)
    var protocol: String = ""

    @SerializedName(KEY_URI)
    var path: String = ""

    @SerializedName(KEY_METHOD)
    var method: String = ""

    @SerializedName(KEY_REMOTE_ADDRESS)
    var remoteAddress: String = ""

    @SerializedName(KEY_DNS_ADDRESS)
    var dnsAddress: String = ""

    @SerializedName(KEY_NETWORK_TYPE)
    var networkType: String = ""

    /**
     * The four request and response boundary points are kept as strings, unlike the Long durations
     * further down, so their format is whatever the caller writes into them.
     */
    @SerializedName(KEY_TIMING_REQUEST_START)
    var timingRequestStart: String = ""

    @SerializedName(KEY_TIMING_REQUEST_END)
    var timingRequestEnd: String = ""

    @SerializedName(KEY_TIMING_RESPONSE_START)
    var timingResponseStart: String = ""

    @SerializedName(KEY_TIMING_RESPONSE_END)
    var timingResponseEnd: String = ""

    @SerializedName(KEY_RESPONSE_HEADERS)
    var responseHeaders: String = ""

    /**
     * Both error fields stay at 0 and "" unless a caller sets them, and they are serialized either
     * way.
     */
    @SerializedName(KEY_ERROR_DOMAIN)
    var errorDomain = 0

    @SerializedName(KEY_ERROR_MESSAGE)
    var errorMessage = ""

    @SerializedName(KEY_TIMING)
    var timing = ""

    /**
     * The durations default to 0, so a phase the caller did not measure reads as 0 instead of
     * being missing from the JSON.
     */
    @SerializedName(KEY_TIMING_CONNECT)
    var timingConnect: Long = 0

    @SerializedName(KEY_TIMING_DNS)
    var timingDns: Long = 0

    @SerializedName(KEY_TIMING_DURATION)
    var timingDuration: Long = 0

    @SerializedName(KEY_TIMING_LATENCY)
    var timingLatency: Long = 0

    @SerializedName(KEY_TIMING_REQUEST)
    var timingRequest: Long = 0

    @SerializedName(KEY_TIMING_RESPONSE)
    var timingResponse: Long = 0

    @SerializedName(KEY_TIMING_TLS)
    var timingTls: Long = 0

    @SerializedName(KEY_TIMING_RESPONSE_SPEED)
    var timingResponseSpeed: Long = 0

    @SerializedName(KEY_DYNAMIC_ACC_TYPE)
    var dynamicAccelerationType = ""

    @SerializedName(KEY_RESPONSE_SIZE)
    var responseSize: Long = 0

    @SerializedName(KEY_ACT_TIME)
    var actTime: Long = 0

    /**
     * Reads the current field values at the moment of the call, so call it only after every field
     * has been filled.
     */
    fun track() {
        // Pretty-printing serializes the whole object, so it only runs when debug logging is
        // enabled.
        if (LogUtils.isEnabled) {
            LogUtils.d(TAG, GsonUtil.toPrettyJson(this))
        }
        // The service is looked up on every call, and if none is returned the ?. skips sending. A
        // fresh TrackContext is used, so the event carries no context from the caller.
        ARouter.getInstance().navigation(TrackerApi::class.java)?.trackResultEvent(TrackContext(), EVENT_NAME, this)
    }
}
