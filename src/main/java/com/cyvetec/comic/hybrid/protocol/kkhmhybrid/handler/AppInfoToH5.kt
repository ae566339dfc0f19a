/*
 * Gson model of one app's download state sent to the page, with value equality across all five
 * fields.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.google.gson.annotations.SerializedName

class AppInfoToH5(
    @SerializedName("app_id")
    private val appId: String? = null,
    @SerializedName("pName")
    private val packageName: String? = null,
    @SerializedName("status")
    private val status: Int = 0,
    @SerializedName("start_download_time")
    private val startDownloadTime: Long = 0,
    @SerializedName("end_download_time")
    private val endDownloadTime: Long = 0
) {
    /**
     * Two instances are equal only when appId, packageName, status and both timestamps all match;
     * null equals null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppInfoToH5) return false

        if (appId != other.appId) return false
        if (packageName != other.packageName) return false
        if (status != other.status) return false
        if (startDownloadTime != other.startDownloadTime) return false
        if (endDownloadTime != other.endDownloadTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Null strings count as 0, so an all-default instance hashes to 0; each field is folded in
        // as 31 * result + fieldHash.
        var result = appId?.hashCode() ?: 0
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + status
        result = 31 * result + startDownloadTime.hashCode()
        result = 31 * result + endDownloadTime.hashCode()
        return result
    }

    override fun toString(): String {
        // Labels the timestamps startTime and completeTime rather than using their property names.
        return "AppInfoToH5(appId=$appId, packageName=$packageName, status=$status, startTime=$startDownloadTime, completeTime=$endDownloadTime)"
    }

}
