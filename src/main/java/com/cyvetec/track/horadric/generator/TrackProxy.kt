/*
 * Sends an Event through KKTrackAPI, choosing the send method from the event name and trackTime.
 * The canTrack flag is consumed on entry, so calling again with the same event sends nothing until
 * canTrack is set to true again, as EventCacheManager.trackEvent does. In debug builds each sent
 * event is also added to TrackViewerDataManager.
 */
package com.cyvetec.track.horadric.generator

import com.cyvetec.comic.business.tracker.horadric.OpenQuitAppHelper
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.sdk.KKTrackAPI
import com.cyvetec.library.tracker.viewer.TrackViewerDataManager

/**
 * 埋点相关操作，主要是发送埋点事件
 */
object TrackProxy {
    val TAG = TrackProxy::class.java.simpleName
    var DEBUG_REAL_TRACK = false
    
    fun startTrack(event: Event) {
        event.let {
            if(LogUtils.DEBUG) {
                // debug模式下强制使用 multiTrackEvent 发送
                DEBUG_REAL_TRACK = true
                LogUtils.trace(TAG, "cacheManager : trackServer eventName : ${event.eventName} canTrack : ${event.canTrack}")
            }
            if(!event.canTrack){
                return@let
            } else {
                // The flag is cleared before sending, so a repeated call with the same event
                // returns early instead of sending it twice.
                event.canTrack = false
            }
            //debug模式下输出日志
            if (LogUtils.DEBUG) { LogUtils.debugFormat("trackSuccess", "eventName : ", event.eventName, " refPage : ", event.position?.refPage, " actPage : ", event.position?.actPage, " extra : ", event.content?.extraJson?.toString())
                // 记录到 TrackViewerDataManager
                TrackViewerDataManager.addEvent(event)
            }
            //发送
            if("HoradricOpenApp" == event.eventName || "HoradricQuitApp" == event.eventName) {
                // The non-null assertion holds, because the condition above matched one of two
                // literal names.
                val eventName = event.eventName!!
                LogUtils.trace("KKTrackAPI", "track type [OpenApp , QuitApp]" + eventName)
                //start or quit app event, realTime
                KKTrackAPI.getInstance().realTrackEvent(event)
                // Open and quit events are always sent in real time. Their act time goes to
                // OpenQuitAppHelper, and the queued messages are flushed right away.
                OpenQuitAppHelper.handleEventTime(eventName, event.time?.actTime)
                KKTrackAPI.getInstance().flushMessage()
            } else {
                when {
                    // The cases are checked in order. trackTime 0 sends in real time even when
                    // DEBUG_REAL_TRACK is set. trackTime 2 or debug mode uses multiTrackEvent. Any
                    // other value, such as 1, uses trackEvent.
                    event.trackTime == 0 -> {
                        //realTime
                        KKTrackAPI.getInstance().realTrackEvent(event)
                    }
                    event.trackTime == 2 || DEBUG_REAL_TRACK-> {
                        KKTrackAPI.getInstance().multiTrackEvent(false, event)
                    }
                    else -> {
                        //delayRealTime
                        KKTrackAPI.getInstance().trackEvent(event)
                    }
                }
            }
        }
    }
}
