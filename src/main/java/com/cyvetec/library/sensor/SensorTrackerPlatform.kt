/*
 * Adapts the tracker platform interface to the Sensors Analytics SDK by delegating each call
 * one-to-one to SensorTrackerManager, which keeps the only SDK instance. Because that manager is a
 * singleton object, all instances of this class share the same state. init must be called before
 * any other method has an effect.
 */
package com.cyvetec.library.sensor

import com.cyvetec.library.tracker.TrackConfig
import com.cyvetec.library.tracker.api.ITrackerPlatform
import org.json.JSONObject

class SensorTrackerPlatform : ITrackerPlatform {
    /**
     * Configures the shared SDK; calling it again reassigns the manager's api reference.
     */
    override fun init(config: TrackConfig) {
        SensorTrackerManager.configure(config)
    }

    override fun beginTrackTime(eventName: String) {
        SensorTrackerManager.beginTimer(eventName)
    }

    override fun trackTimerPause(eventName: String) {
        SensorTrackerManager.pauseTimer(eventName)
    }

    override fun trackTimerResume(eventName: String) {
        SensorTrackerManager.resumeTimer(eventName)
    }

    override fun endTrackTime(eventName: String, event: JSONObject) {
        SensorTrackerManager.endTimer(eventName, event)
    }

    override fun flush() {
        SensorTrackerManager.flush()
    }

    /**
     * o is non-null here, so the null check inside setProfileProperty never drops this call.
     */
    override fun profileSet(key: String, o: Any) {
        SensorTrackerManager.setProfileProperty(key, o)
    }

    override fun profileSet(event: JSONObject) {
        SensorTrackerManager.setProfile(event)
    }

    override fun profileSetOnce(event: JSONObject) {
        SensorTrackerManager.setProfileOnce(event)
    }

    override fun trackEvent(eventName: String, event: JSONObject) {
        SensorTrackerManager.track(eventName, event)
    }

    override fun trackInstall(eventName: String, event: JSONObject) {
        SensorTrackerManager.trackInstall(eventName, event)
    }

    override fun trackLogin(uid: String) {
        SensorTrackerManager.login(uid)
    }

    override fun trackLogout() {
        SensorTrackerManager.logout()
    }

    override fun identify(distinctId: String) {
        SensorTrackerManager.identify(distinctId)
    }
}
