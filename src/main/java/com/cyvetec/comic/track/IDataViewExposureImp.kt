/*
 * Receives start and end callbacks from the view exposure collector and sends them as
 * CommonItemImp and CommonItemImpEnd reports. The start callback reuses the event object given at
 * construction, so the same instance is updated on every start. The end callback builds a new end
 * event each time. Both callbacks copy ItemId and IsCache from the callback map and turn the index
 * into a string impression count.
 */
package com.cyvetec.comic.track

import android.view.View
import com.cyvetec.comic.business.tracker.bean.KKCommonItemImpEndEvent
import com.cyvetec.comic.business.tracker.bean.KKCommonItemImpEvent
import com.cyvetec.library.collector.newexposure.api.IDataViewExposure
import com.cyvetec.library.tracker.KKTracker

class IDataViewExposureImp(
    private val event: Any?, // 事件对象
    private val sourceName: String?
) : IDataViewExposure {
    private val itemIdKey = "ItemId"
    private val isCacheKey = "IsCache"

    override fun onVEStart(view: View?, index: Int, map: HashMap<String, Any?>?) {
        // Any event that is not a KKCommonItemImpEvent is ignored here, so no start report is sent
        // for it.
        when (event) {
            is KKCommonItemImpEvent -> {
                event.currentImpTimes(index.toString())
                // Values of the wrong type are skipped; an Int item id, for example, never reaches
                // the event.
                map?.get(itemIdKey)?.let { id -> if (id is Long) event.itemId(id) }
                map?.get(isCacheKey)?.let { cache -> if (cache is Boolean) event.fromCache(cache) }
                KKTracker.with(view)
                    .eventName("CommonItemImp")
                    .event(event)
                    .toHoradric(true)
                    .toSensor(false)
                    .track()
            }
        }
    }

    override fun onVEEnd(view: View?, index: Int, stayDuration: Long, map: HashMap<String, Any?>?) {
        val endEvent = KKCommonItemImpEndEvent()
            .itemStayDuration(stayDuration)
            .currentImpTimes(index.toString())
        map?.get(itemIdKey)?.let { id -> if (id is Long) endEvent.itemId(id) }
        map?.get(isCacheKey)?.let { cache -> if (cache is Boolean) endEvent.fromCache(cache) }
        KKTracker.with(view)
            .eventName("CommonItemImpEnd")
            .event(endEvent)
            .toHoradric(true)
            .toSensor(false)
            .track()
    }
}
