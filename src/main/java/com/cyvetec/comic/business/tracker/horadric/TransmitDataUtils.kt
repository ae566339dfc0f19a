/*
 * Registers a map on the track context under its business_id string. A null context, non-map data
 * or a non-string id is ignored.
 */
package com.cyvetec.comic.business.tracker.horadric

import com.cyvetec.library.tracker.TrackContext

object TransmitDataUtils {
    fun addTransmitData(trackContext: TrackContext?, data: Any?) {
        if (trackContext == null) {
            return
        }
        if (data is Map<*, *>) {
            val businessIdObj = data["business_id"]
            if (businessIdObj is String) {
                trackContext.addTransmitData(businessIdObj, data)
            }
        }
    }
}
