/*
 * Receives config-change broadcasts and copies their JSON payload into GlobalsContext, pushing the
 * enable switch to KKVEManager at once.
 */
package com.cyvetec.library.collector.newexposure.internal.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.cyvetec.library.collector.newexposure.constants.ViewExposureConstants
import com.cyvetec.library.collector.newexposure.internal.globals.GlobalsContext
import com.cyvetec.library.view.exposure.manager.KKVEManager

import org.json.JSONException
import org.json.JSONObject

class ExposureConfigReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            // Broadcasts with other actions are ignored, as is a null context or intent; any
            // exception from handling is swallowed.
            if (context != null && intent != null &&
                ViewExposureConstants.ACTION_CONFIG_CHANGED == intent.action) {
                val config: String? = intent.getStringExtra(ViewExposureConstants.VIEW_EXPOSURE_CONFIG_KEY)
                wrapExposureConfig(config)
            }
        } catch (ignore: Exception) {
        }
    }

    private fun wrapExposureConfig(config: String?) {
        // A null or empty config leaves every current setting unchanged.
        if (TextUtils.isEmpty(config)) {
            return
        }
        try {
            // Malformed JSON throws here, before any field is written, so a bad payload changes
            // nothing.
            val configJson = JSONObject(config)
            // Each missing key falls back to its default: exposure on, time threshold 10, max time
            // 1*60*60*1000 = 3600000, dim threshold 0.7.
            GlobalsContext.trackerExposureOpen = configJson.optBoolean(ViewExposureConstants.TRACK_EREXPOSURE_OPEN, true)
            KKVEManager.getInstance().setEnabled(GlobalsContext.trackerExposureOpen)
            GlobalsContext.timeThreshold = configJson.optInt(ViewExposureConstants.TIME_THRESHOLD, 10)
            GlobalsContext.maxTimeThreshold = configJson.optInt(ViewExposureConstants.MAX_TIME_THRESHOLD, 1 * 60 * 60 * 1000)
            GlobalsContext.dimThreshold = configJson.optDouble(ViewExposureConstants.DIM_THRESHOLD, 0.7)
        } catch (e: JSONException) {
        }
    }
}
