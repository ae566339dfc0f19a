/*
 * Holds connection statistics for one host, written by ConnectQualityProfile, and derives failure,
 * retry and reuse ratios from the counters. The SerializedName annotations fix the names Gson uses
 * for each field.
 */
package com.cyvetec.library.net.quality.connect

import com.google.gson.annotations.SerializedName

class ConnectQualityRecorder(var host: String) {

    companion object {
        const val UNKNOWN = -1L
    }

    @SerializedName("averageDnsCostTime")
    var averageDnsCostTime: Long = 0L
    /**
     * Computed alias with no backing field, so Gson does not serialize it.
     */
    val averageDnsTime: Long
        get() = averageDnsCostTime

    @SerializedName("averageTlsCostTime")
    var averageTlsCostTime: Long = 0L

    @SerializedName("averageConnectTime")
    var averageConnectTime: Long = 0L

    @SerializedName("connectFailedCount")
    var connectFailedCount = 0L

    /**
     * Returns a fraction of calls, not a percentage: 3 failures in 12 calls give 0.25. Zero calls
     * give 0 instead of dividing by zero.
     */
    fun connectFailedPercent(): Float {
        if (callCount == 0L) {
            return 0f
        }
        return connectFailedCount.toFloat() / callCount
    }

    @SerializedName("callCount")
    var callCount = 0L

    @SerializedName("reusedCount")
    var reusedCount = 0L

    @SerializedName("retryCount")
    var retryCount = 0L

    fun retryPercent(): Float {
        if (callCount == 0L) {
            return 0f
        }
        return retryCount.toFloat() / callCount
    }

    val reusedPercent: Float
        get() {
            if (callCount == 0L) {
                return 0f
            }
            return reusedCount.toFloat() / callCount
        }

}
