/*
 * Implements ITrack on top of the tracker library. App open and close go through KKTracker's
 * builder with sensor output on and Horadric output off. Clicks and result events go through
 * CollectEventTrack under fixed event names.
 */
package com.cyvetec.track.horadric.proxy

import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.library.tracker.ContentParams
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.track.horadric.CollectEventTrack

class CollectTracker : ITrack {
    override fun trackOpenApp(context: TrackContext?) {
        KKTracker.with(context)
            .eventName("HoradricOpenApp")
            .toHoradric(false)
            .toSensor(true)
            .track()
    }

    override fun trackCloseApp(context: TrackContext?) {
        KKTracker.with(context)
            .eventName("HoradricQuitApp")
            .toHoradric(false)
            .toSensor(true)
            .track()
    }

    override fun trackViewClick(context: TrackContext?) {
        CollectEventTrack.track(context, "PageClk")
    }

    override fun trackResultEvent(context: TrackContext?, s: String?, o: Any?) {
        // Delegates to the four-argument form with no item list.
        trackResultEvent(context, s, o, null)
    }

    fun trackResultEvent(
        context: TrackContext?,
        s: String?,
        o: Any?,
        list: MutableList<CollectItem>?
    ) {
        // A null context becomes a new TrackContext here, while the other methods pass null on
        // unchanged.
        CollectEventTrack.track(
            context ?: TrackContext(), "ResultEvent", ContentParams().apply {
                // A null string leaves the params empty rather than adding a null resultType.
                s?.apply { addData("resultType", s) }
            }, o, list
        )
    }

    override fun trackResultEvent(context: TrackContext?, params: ContentParams?) {
        CollectEventTrack.track(context, "ResultEvent", params)
    }


}
