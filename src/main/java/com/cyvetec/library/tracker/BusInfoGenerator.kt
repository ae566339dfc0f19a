/*
 * Fills an event's busInfo with the JSON form of a busInfo value. The value comes from the event's
 * content params, or from the track context when those params are null or lack the key.
 */
package com.cyvetec.library.tracker

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.collector.trackcontext.TrackContextFinder
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.model.EventContent

object BusInfoGenerator {
    private const val KEY_BUS_INFO = "busInfo"
    fun initBusInfo(event: Event, context: TrackContext) {
        var busInfo: Any? =
            event.contentParams?.getValue(KEY_BUS_INFO) ?: TrackContextFinder.getValueByContext(
                context,
                KEY_BUS_INFO,
                0
            )
        // Nothing is written when no value is found or when event.content is null.
        busInfo?.let {
            event.content?.busInfo = GsonUtil.toJson(it)
        }
    }
}
