/*
 * When the collect output carries a non-empty "comInfo" key list and a track context, the event is
 * held back and cached. Then, on a pool thread, force-track params are written into its extra JSON
 * and the event is passed to TrackCommonManager with those keys.
 */
package com.cyvetec.track.horadric.proceed

import com.cyvetec.comic.business.tracker.horadric.TrackCommonManager
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.model.EventContent
import com.cyvetec.track.horadric.CollectEventTrack
import com.cyvetec.track.horadric.generator.EventCacheManager

class CommonInfoHandler : EventHandler {
    override fun onEvent(event: Event, output: CollectOutput) {
        // Content is created first, so the background fill has an EventContent to write into.
        if (event.content == null) {
            event.content = EventContent()
        }
        val commonInfoKeys = output.getObj<MutableList<String>>("comInfo")
        // A null or empty key list, or a missing context, leaves the event unchanged apart from
        // its content.
        if ((commonInfoKeys?.size ?: 0) > 0 && output.trackContext() != null) {
            // The flag is set before caching, so the cached event already carries it when the
            // background task starts.
            event.canTrack = false
            EventCacheManager.cacheEvent(event)
            ThreadPoolUtils.execute {
                CollectEventTrack.fillForceTrackParamToExtraJson(event, output.forceTrackParamObj)
                TrackCommonManager.trackWithCommonInfo(output.trackContext()!!, commonInfoKeys!!, event)
            }
        }
    }

}
