/*
 * Holds a single Sensors Analytics SDK instance and forwards tracking, timer, profile and identity
 * calls to it. configure must run first: until it sets api, every other method is a silent no-op
 * because each call goes through api?. configure picks how the SDK is created from TrackConfig
 * flags, then applies flush size, flush interval and the user id.
 */
package com.cyvetec.library.sensor

import com.cyvetec.library.base.ConfigsHelper
import com.cyvetec.library.tracker.TrackConfig
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object SensorTrackerManager {
    /**
     * Null until configure runs; shared by every method of this object.
     */
    private var api: SensorsDataAPI? = null

    fun configure(config: TrackConfig) {
        val serverUrl: String =
            buildServerUrl(config.isHttpEnabled, config.isDebugEnabled)
        val options = SAConfigOptions(serverUrl)
        options.enableLog(config.isDebugEnabled)
        // In this branch the SDK is created from a URL and DEBUG_AND_TRACK mode rather than from
        // options.
        api = if (config.isTrackVerifierEnabled) {
            val debugUrl: String =
                buildServerUrl(
                    config.isHttpEnabled,
                    config.isDebugEnabled
                )
            SensorsDataAPI.sharedInstance(
                config.context,
                debugUrl,
                SensorsDataAPI.DebugMode.DEBUG_AND_TRACK
            )
        } else {
            SensorsDataAPI.sharedInstance(
                config.context,
                options
            )
        }
        // 设置同步发送数据的条数
        api?.flushBulkSize = config.flushDataSize
        api?.flushInterval = config.flushInterval
        api?.identify(config.uid)
    }

    fun beginTimer(eventName: String) {
        api?.trackTimerBegin(eventName)
    }

    fun pauseTimer(eventName: String) {
        api?.trackTimerPause(eventName)
    }

    fun resumeTimer(eventName: String) {
        api?.trackTimerResume(eventName)
    }

    fun endTimer(eventName: String, event: JSONObject) {
        api?.trackTimerEnd(eventName, event)
    }

    fun flush() {
        api?.flush()
    }

    /**
     * Null values are dropped here rather than passed to the SDK.
     */
    fun setProfileProperty(key: String, o: Any?) {
        if (o != null) {
            api?.profileSet(key, o)
        }
    }

    fun setProfile(event: JSONObject) {
        api?.profileSet(event)
    }

    fun setProfileOnce(event: JSONObject) {
        api?.profileSetOnce(event)
    }

    fun track(eventName: String, event: JSONObject) {
        api?.track(eventName, event)
    }

    fun trackInstall(eventName: String, event: JSONObject) {
        api?.trackInstallation(eventName, event)
    }

    fun login(uid: String) {
        api?.login(uid)
    }

    fun logout() {
        api?.logout()
    }

    fun identify(distinctId: String) {
        api?.identify(distinctId)
    }

    /**
     * The project name comes from config key sensor_app_name_test when debug is true, else
     * sensor_app_name; http true selects the https scheme, false plain http.
     */
    private fun buildServerUrl(http: Boolean, debug: Boolean): String {
        val appName =
            ConfigsHelper.getRequiredConfig(if (debug) "sensor_app_name_test" else "sensor_app_name")
        return if (http) "https://sa.tracking.example/sa?project=$appName" else "http://sa.tracking.example/sa?project=$appName"
    }
}
