/*
 * Holds built events keyed by logId until a later trigger sends them, and keeps the shared
 * open-way and visit-page flags. cacheEvent stores an event. trackEvent(logId) marks the cached
 * event trackable, passes it to TrackProxy.startTrack and then removes it from the map. Because of
 * that removal, each cached event is sent through this path at most once.
 */
package com.cyvetec.track.horadric.generator

import android.util.Log
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.model.Event
import java.util.concurrent.ConcurrentHashMap

object EventCacheManager {
    val TAG = this::javaClass.toString()
    //desktop open
    const val OPEN_WAY_DESKTOP = 1
    //foreground Open
    const val OPEN_WAY_FOREGROUND = 2
    //deepLink open
    const val OPEN_WAY_DEEP_LINK = 3
    //push open
    const val OPEN_WAY_PUSH = 5
    //快捷方式open
    const val OPEN_WAY_SHORT_CUT = 6

    /**
     * 缓存 Event, key -> logId
     */
    private val cacheEventMap = ConcurrentHashMap<String, Event>()

    //记录打开方式
    var openWay = 1
    //唤醒类型 1 desktop open , 2 foreground open, 3 deepLink open

    /**
     * 是否可以追踪 viewVisitPage 事件
     */
    var canTrackVisitPage = true
        set(value) {
            field = value
            LogUtils.trace(TAG, "refpage : canTrackVisitPage : $value")
        }

    /**
     * 缓存埋点事件。根据logId缓存。
     */
    fun cacheEvent(event: Event) {
        if (LogUtils.DEBUG) { LogUtils.debugFormat(TAG, "cache eventName : ", event.eventName, " refPage : ", event.position?.refPage, " actPage : ", event.position?.actPage) }
        // An event without a logId is not cached, because it would have no key for a later
        // trackEvent call to find it by.
        event.logId?.let {
            cacheEventMap[it] = event
        }
    }

    /**
     * 恢复可以追踪 viewVisitPage 事件
     */
    fun resetCacheState() {
        if (LogUtils.DEBUG) { LogUtils.trace(TAG, "refpage : reset cache state") }
        canTrackVisitPage = true
    }

    /**
     * Looks the event up by its logId, so it sends the cached instance stored under that id, not
     * necessarily the event object passed in.
     */
    fun trackEvent(event: Event) {
        trackEvent(event.logId)
    }

    /**
     * 根据logId获取缓存中的事件内容并发送
     */
    fun trackEvent(logId: String?) {
        logId ?: return
        cacheEventMap[logId]?.let {
            if (LogUtils.DEBUG) { Log.d(TAG, "track cache event name: ${it.eventName}, logId : ${it.logId}") }
            // canTrack must be set to true first, because startTrack returns without sending when
            // it is false and resets it to false after accepting the event.
            it.canTrack = true
            TrackProxy.startTrack(it)
            // Removing the entry after sending means a second call with the same logId finds
            // nothing and sends nothing.
            cacheEventMap.remove(logId)
        }
    }
}
