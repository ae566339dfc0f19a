/*
 * Back-button tracking: adds CurBlock and EleSign Back to a fragment track context and sends a
 * Sensor-only Click through KKTracker. A null context skips both fields, but the event is still
 * built.
 */
package com.cyvetec.modularization.track

import android.content.Context

import com.cyvetec.comic.lib.message.provider.IMessageAbroadTrackService
import com.cyvetec.library.businessbase.track.KKFragmentTrackContext
import com.cyvetec.library.tracker.KKTracker

class IMessageAbroadTrackServiceImpl : IMessageAbroadTrackService {
    override fun init(context: Context?) {
    }

    override fun trackBackClick(context: KKFragmentTrackContext?) {
        context?.addData("CurBlock", "Back")
        context?.addData("EleSign", "Back")
        KKTracker.with(context).eventName("Click").toHoradric(false).toSensor(true).track()
    }
}
