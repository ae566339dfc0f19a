/*
 * Fills an event's time data from collector output: creates an EventTime when the event has none,
 * then copies actTime and sessionId from the output into it.
 */
package com.cyvetec.track.horadric.proceed

import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.model.EventTime

internal class TimeInfoHandler : EventHandler {

    override fun onEvent(event: Event, output: CollectOutput) {
        if (event.time == null) event.time = EventTime()
        with(event.time!!) {
            actTime = output.getLong("actTime")
            sessionId = output.getString("sessionId")
        }

    }


}
