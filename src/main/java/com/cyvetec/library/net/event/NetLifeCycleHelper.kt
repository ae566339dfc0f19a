/*
 * Turns a request's URL into a string and passes it with the id, event type and timestamp to a
 * private overload; report takes a CycleItem.
 */
package com.cyvetec.library.net.event

import com.cyvetec.library.net.request.NetRequest

object NetLifeCycleHelper {

    fun dispatch(id: Long, request: NetRequest, step: NetEventType, timestamp: Long) {
        val url = request.getUrl().toString()
        dispatch(id, url, step, timestamp)
    }

    private fun dispatch(id: Long, url: String, type: NetEventType, timestamp: Long) {
    }

    fun report(cycleItem: CycleItem) {
    }

}
