/*
 * Decides whether a result event passes sampling, using a JSON map from resultType to percentage
 * read from remote config under hleventsampling.
 */
package com.cyvetec.track.horadric

import com.cyvetec.app.KKConfigManager
import com.cyvetec.library.tracker.ContentParams
import com.cyvetec.library.tracker.util.PreferenceStorageUtil
import org.json.JSONObject

object CollectorHLResultTypeSampleControl {


    private var HL_EVENT_SAMPLING = "hleventsampling"
    const val KEY_TRACK_SAMPLING_ENABLE2 = "key_track_sampling_enable2"
    const val KEY_TRACK_SAMPLING_DATA = "key_track_sampling_data"

    fun isCanDispatch(params: ContentParams?): Boolean {
        // Events without a resultType always pass.
        val resultType = params?.getValue("resultType") ?: return true

        val hleventsampling = KKConfigManager.getInstance().getString(HL_EVENT_SAMPLING, "")
        if (hleventsampling.isNullOrEmpty()) return true

        return try {
            val json = JSONObject(hleventsampling)
            // Sampling percentage per result type, 100 when not configured.
            val sampling = json.optInt(resultType as String, 100)
            // With the stored flag on, the event passes only when the stored value is below the
            // percentage. Stored 30 with sampling 50 passes, but the default stored 100 never
            // passes, since no percentage of 100 or less is greater than it.
            if (PreferenceStorageUtil.getBooleanValue(KEY_TRACK_SAMPLING_ENABLE2, false)) {
                PreferenceStorageUtil.getIntValue(KEY_TRACK_SAMPLING_DATA, 100) < sampling
            } else {
                KKConfigManager.getInstance().isInPercentHundred(null, sampling)
            }
        } catch (e: Exception) {
            true
        }
    }
}
