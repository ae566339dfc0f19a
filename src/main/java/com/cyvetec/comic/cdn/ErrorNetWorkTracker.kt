/*
 * Sends an "ERROR" record for failed calls only after three gates pass in order. The remote switch
 * networkErrorTrackEnable must be "1". CDNTrackCacheManager must allow errors for the URL's host,
 * and the call's error type must not be on its excluded list.
 */
package com.cyvetec.comic.cdn

import com.cyvetec.app.KKConfigManager
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.net.interceptor.NetStatusData

/**
 * Desc: 错误网络请求埋点
 **/
object ErrorNetWorkTracker : BaseNetStatusTracker() {
    const val TAG = "ErrorNetWorkTracker"
    private const val KEY_NETWORK_ERROR_TRACK_ENABLE = "networkErrorTrackEnable"
    private const val ENABLE_ERROR_TRACK_CONFIG = "1"
    private const val ERROR_TRACK_NAME = "ERROR"


    override fun track(netStatusData: NetStatusData) {
        if (netStatusData.isSuccess()) {
            return
        }
        // Each failing gate logs its reason and returns before tryTrackData, so the trace shows
        // which gate stopped the call.
        if (!isEnable()) {
            LogUtils.trace(TAG, "ErrorNetWorkTracker: is disable.")
            return
        }

        if (!CDNTrackCacheManager.getInstance().canTrackError(netStatusData.request.getUrl().host)) {
            LogUtils.trace(TAG, "ErrorNetWorkTracker: the host ${netStatusData.request.getUrl().host} is disable.")
            return
        }

        if (CDNTrackCacheManager.getInstance().isUnTrackErrorCode(netStatusData.type)) {
            LogUtils.trace(TAG, "ErrorNetWorkTracker: the errorDomain ${netStatusData.type} is disable.")
            return
        }
        LogUtils.trace(TAG, "ErrorNetWorkTracker: start track")
        tryTrackData(netStatusData, ERROR_TRACK_NAME)
    }


    private fun isEnable(): Boolean {
        // A missing key falls back to "0", so error tracking stays off unless the config sets
        // exactly "1".
        val trackEnableConfig = KKConfigManager.getInstance().getString(KEY_NETWORK_ERROR_TRACK_ENABLE, "0")

        return ENABLE_ERROR_TRACK_CONFIG == trackEnableConfig

    }
}
