/*
 * Reports result events through EventTrackProxy, one method per result type, each tagging the
 * params with a fixed resultType. A null track context is only logged at debug level under TAG,
 * and nothing is sent.
 */
package com.cyvetec.comic.business.tracker.horadric

import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.tracker.ContentParams
import com.cyvetec.track.horadric.proxy.EventTrackProxy

/**
 * 统一ResultEvent上报接口
 *
 */
object ResultEventHelper {
    private val TAG = ResultEventHelper::class.java.simpleName

    /**
     * track ResultEvent MemberShipCenter
     */
    fun trackMemberShipCenterResult(context: com.cyvetec.library.tracker.TrackContext?) {
        if (context == null) {
            LogUtil.logDebugTagged(TAG, "trackVisitMemberShipCenterResult context is null")
            return
        }
        val params = ContentParams().addData("resultType", "MemberShipCenter")
        EventTrackProxy.trackResultEvent(context, params)
    }

    /**
     * track ResultEvent MemberShipResult
     */
    fun trackBeMembershipCenterResult(context: com.cyvetec.library.tracker.TrackContext?, data: Any?) {
        if (context == null) {
            LogUtil.logDebugTagged(TAG, "trackBeMembershipCenterResult context is null")
            return
        }
        // busInfo is always added. Null data is sent as an empty string, so the key is present
        // either way.
        val params = ContentParams().addData("resultType", "BeMembershipResult")
            .addData("busInfo", data?:"")
        EventTrackProxy.trackResultEvent(context, params)
    }

    /**
     * track ResultEvent ReadComic
     */
    fun trackReadComicResult(context: com.cyvetec.library.tracker.TrackContext?) {
        if (context == null) {
            LogUtil.logDebugTagged(TAG, "trackReadComicResult context is null")
            return
        }
        val params = ContentParams().addData("resultType", "ReadComic")
        EventTrackProxy.trackResultEvent(context, params)
    }
}
