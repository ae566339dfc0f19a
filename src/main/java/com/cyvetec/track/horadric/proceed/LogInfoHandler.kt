/*
 * Copies the log version and log ID from the collect output onto the event, for all event names by
 * default.
 */
package com.cyvetec.track.horadric.proceed

import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.tracker.model.Event

class LogInfoHandler : EventHandler {
    override fun onEvent(event: Event, output: CollectOutput) {
        event.logVersion = output.getInt("logVersion")
        event.logId = output.getString("logId")
    }

}
