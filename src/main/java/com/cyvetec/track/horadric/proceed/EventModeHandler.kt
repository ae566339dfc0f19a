/*
 * Creates the event's mode if it is missing, then sets the version name, channel and OS from the
 * collect output.
 */
package com.cyvetec.track.horadric.proceed

import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.model.EventMode

/**
 * [EventMode]信息处理器
 */
class EventModeHandler : EventHandler {
    override fun onEvent(event: Event, output: CollectOutput) {

        // StartAppParamHandler skips a null mode, so its fields land only on a mode created here
        // or elsewhere.
        if (event.mode == null) {
            event.mode = EventMode()
        }

        event.mode!!.apply {
            versionName = output.getString("versionName")// 应用程序版本名称
            channel = output.getString("channel")//渠道信息
            os = output.getString("os")
        }
    }
}
