/*
 * Merges pay and comic common info into the event's comInfo, then passes the event to
 * EventCacheManager. The pay lookup runs first and may strip comic_pay_common from commonKeys
 * before the comic lookup gets the same list.
 */
package com.cyvetec.comic.business.tracker.horadric

import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.track.horadric.generator.EventCacheManager

/**
 * 用于请求埋点中的commonInfo
 */
object TrackCommonManager {

    /**
     * 上报包含commonInfo的埋点事件
     *
     * @param trackContext   事件发生的上下文
     * @param commonKeys     所需的commonKey
     * @param event     待上报事件
     */
    fun trackWithCommonInfo(trackContext: TrackContext, commonKeys: MutableList<String>, event: Event) {
        val commonMap = LinkedHashMap<String, String>()
        // 获取Pay的CommonInfo
        val payCommonTask = PayCommonManager.getPayCommonData(trackContext, commonKeys)
        // 获取漫画ComicCommonInfo
        val comicCommonTask = ComicCommonManager.getComicCommonData(trackContext, commonKeys)

        // Comic entries go in after pay entries, so a key found in both keeps the comic value.
        commonMap.putAllIfNotNull(payCommonTask.get())
        commonMap.putAllIfNotNull(comicCommonTask.get())

        // With no content the map is dropped, but the event is still tracked.
        event.content?.comInfo = commonMap
        EventCacheManager.trackEvent(event)
    }

    private fun MutableMap<String, String>.putAllIfNotNull(map: Map<String, String>?) {
        map?.apply {
            putAll(map)
        }
    }
}
