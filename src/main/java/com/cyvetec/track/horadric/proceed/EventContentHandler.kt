/*
 * Fills the event's content from the collect output: the AB-test signs, the busInfo JSON, the
 * transmit data, and an extra JSON built from every output entry whose key the output marks as
 * extra.
 */
package com.cyvetec.track.horadric.proceed

import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.model.EventContent

import org.json.JSONException
import org.json.JSONObject

/**
 * [EventContent]信息处理器
 */
class EventContentHandler : EventHandler {
    /**
     * JSONObject.put throws JSONException for non-finite numbers, so the exception is declared.
     */
    @Throws(JSONException::class)
    override fun onEvent(event: Event, output: CollectOutput) {
        if (event.content == null) {
            event.content = EventContent()
        }
        event.content!!.apply {
            //AB实验
            abTestSign = output.getObj<List<String>>("abTestSign")
            //用户点的数据
            busInfo = output.getString("busInfo")
            //transmit info
            transmitData = output.getObj<List<String>>("transmitInfo")
            //Handle extra
            val extraJson = JSONObject().apply {
                // Only keys that the output reports as extra are copied. Their values are placed
                // as they are.
                output.outputMap.forEach {
                    if (output.isExtraKey(it.key)) {
                        put(it.key, it.value)
                    }
                }
            }
            // This replaces any earlier extraJson instead of merging with it. ResultEventHandler
            // edits the same object when it is present.
            this.extraJson = extraJson
        }
    }

}
