/*
 * Reports ad impressions and clicks to the tracker. Each callback builds a fresh event, copies the
 * same two fields from the incoming JSON into it as parameters and sends it at once; the two
 * callbacks differ only in the event name.
 */
package com.cyvetec.pay.ad.track

import com.cyvetec.ad.api.IAdTrackListener
import com.cyvetec.library.businessbase.util.safeString
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.TrackContext
import org.json.JSONObject

class AdPayDataTrack : IAdTrackListener {
    companion object {
        private const val TRACK_SHOW_AD: String = "ShowAd"
        private const val TRACK_CLICK_AD: String = "ClickAd"
        /**
         * Serves both as the JSON key that is read and as the tracker parameter name, and the same
         * holds for the activity name key.
         */
        private const val KEY_NOTICE_TYPE: String = "NoticeType"
        private const val KEY_ACTIVITY_NAME: String = "ActivityName"
    }

    /**
     * optString returns an empty string for a missing key, so both parameters are always added to
     * the event.
     */
    override fun onAdShow(jsonObject: JSONObject) {
        KKTracker.with(TrackContext())
            .eventName(TRACK_SHOW_AD)
            .addParam(KEY_NOTICE_TYPE, jsonObject.optString(KEY_NOTICE_TYPE).safeString())
            .addParam(KEY_ACTIVITY_NAME, jsonObject.optString(KEY_ACTIVITY_NAME).safeString())
            .track()
    }

    override fun onAdClick(jsonObject: JSONObject) {
        KKTracker.with(TrackContext())
            .eventName(TRACK_CLICK_AD)
            .addParam(KEY_NOTICE_TYPE, jsonObject.optString(KEY_NOTICE_TYPE).safeString())
            .addParam(KEY_ACTIVITY_NAME, jsonObject.optString(KEY_ACTIVITY_NAME).safeString())
            .track()
    }
}
