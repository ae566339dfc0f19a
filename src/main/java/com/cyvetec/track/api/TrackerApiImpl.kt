/*
 * Implements TrackerApi by forwarding calls to other tracking components. Result events go to
 * EventTrackProxy, page-name lookups go to ContextJsonUtil, and sensor events and profile values
 * go to the shared KKTrackAgent instance.
 */
package com.cyvetec.track.api

import android.content.Context

import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.api.TrackerApi
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.tracker.util.ContextJsonUtil
import com.cyvetec.track.horadric.proxy.EventTrackProxy

import org.json.JSONObject

class TrackerApiImpl : TrackerApi{
    override fun init(context: Context?) {

    }

    override fun preFillPageInfo(jsonObject: JSONObject?, trackContext: Context?) {

    }

    /**
     * Passes the context, name and model through unchanged.
     */
    override fun trackResultEvent(trackContext: TrackContext?, name: String?, trackModel: Any?) {
        EventTrackProxy.trackResultEvent(trackContext, name, trackModel)
    }

    override fun track2DataGroup(name: String, trackModel: Any) {

    }

    override fun getPageTrackerName(pageName: String?): String? {
        return ContextJsonUtil.getPageTrackerName(pageName)
    }

    /**
     * The parameter is backquoted because object is a Kotlin keyword. The JSON may be null and is
     * handed on as is.
     */
    override fun track2Sensor(eventName: String, `object`: JSONObject?) {
        KKTrackAgent.getInstance().track(eventName, `object`)
    }

    /**
     * Sets one profile key and value on the same agent singleton that receives the events.
     */
    override fun setSensorProfile(key: String, value: String) {
        KKTrackAgent.getInstance().setProfileKeyValue(key, value)
    }
}
