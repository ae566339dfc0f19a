/*
 * Sends a lightweight "SIMPLE" record for successful calls only when two checks pass. The host
 * must pass CDNTrackCacheManager's per-host check, and the remote switch networkSimpleTrackEnable
 * must equal "1". A positive decision then updates that host's last-track time in the same
 * manager.
 */
package com.cyvetec.comic.cdn

import android.text.TextUtils
import com.cyvetec.app.KKConfigManager
import com.cyvetec.comic.util.WebUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.net.interceptor.NetStatusData

/**
 * Desc: CDN网络简单埋点
 **/
object CDNNetworkTracker : BaseNetStatusTracker() {


    private const val KEY_NETWORK_SIMPLE_TRACK_ENABLE = "networkSimpleTrackEnable"

    const val TAG = "CDNNetworkTracker"

    private const val ENABLE_TRACK_CONFIG = "1"
    private const val SIMPLE_TRACK_NAME = "SIMPLE"


    /**
     * Failed calls are left out here; only successful ones can be recorded by this tracker.
     */
    override fun track(netStatusData: NetStatusData) {
        if (!netStatusData.isSuccess()) {
            return
        }
        if (isTrackEnable(netStatusData)) {
            tryTrackData(netStatusData, SIMPLE_TRACK_NAME)
        }
    }

    /**
     * An empty URL or empty host leaves isCanTrack false, so the cache manager is not consulted.
     */
    private fun isTrackEnable(netStatusData: NetStatusData): Boolean {
        //  判断是否开启简单埋点
        val visitUrl = netStatusData.request.getUrl().toString()

        var isCanTrack = false
        var trackHost: String? = null
        //  判断 URL 给是否可以进行简单埋点
        if (!TextUtils.isEmpty(visitUrl)) {
            trackHost = WebUtils.getHost(visitUrl)
            if (LogUtil.enabled) {
                LogUtil.logObjects(TAG, "trackHost: ", trackHost)
            }
            isCanTrack = if (!TextUtils.isEmpty(trackHost)) {
                CDNTrackCacheManager.getInstance().canTrack(trackHost)
            } else {
                false
            }
        }

        // Because && short-circuits, the config is read only for allowed hosts; a missing key
        // defaults to "0", which disables tracking.
        val isTrackEnable = isCanTrack && ENABLE_TRACK_CONFIG == KKConfigManager.getInstance().getString(KEY_NETWORK_SIMPLE_TRACK_ENABLE, "0")

        if (isTrackEnable) {
            // Updated only after both checks pass, so hosts rejected by the config do not refresh
            // their time.
            CDNTrackCacheManager.getInstance().updateTrackLastTime(trackHost)
        }
        if (LogUtil.enabled) {
            LogUtil.logObjects(TAG, "VisitURL: ", visitUrl,
                ", isTrackEnable: ", isTrackEnable, ", isCanTrack: ", isCanTrack)
        }
        return isTrackEnable
    }
}
