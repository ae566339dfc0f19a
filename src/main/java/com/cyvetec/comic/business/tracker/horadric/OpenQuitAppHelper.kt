/*
 * Reports app open and quit events, and when the previous session ended without a quit event, it
 * reports that session later from values kept in preferences. handleEventTime runs for tracked
 * events: it stores the last event time, clears it on a quit event and records the launch time on
 * an open event. On the next trackOpen, a non-zero stored time means the last session was never
 * closed, so a close event with the stored duration is sent first. Foreground and background
 * callbacks from AppStateManager drive open and close, gated by two flags.
 */
package com.cyvetec.comic.business.tracker.horadric

import com.cyvetec.app.Client
import com.cyvetec.comic.business.tracker.HomePageTracker
import com.cyvetec.library.base.Global
import com.cyvetec.library.tracker.AppStateManager
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.listener.AppStateChangeListener
import com.cyvetec.library.tracker.util.PreferenceStorageUtil
import com.cyvetec.track.horadric.generator.EventCacheManager
import com.cyvetec.track.horadric.proxy.EventTrackProxy

/**
 * open_app和quit_app事件补全Helper
 *
 */

object OpenQuitAppHelper : AppStateChangeListener {
    private val TAG = OpenQuitAppHelper::class.java.simpleName
    private const val KEY_LAST_TRACK_EVENT_TIME = "key_last_track_event_time"
    private const val KEY_APP_LAUNCH_TIME = "key_app_launch_time"
    private const val KEY_VERSION_CODE = "key_version_code"
    /**
     * This starts at object creation and is reset by recordAppLaunchTime; trackClose measures the
     * stay from it.
     */
    private var appLaunchTime: Long = System.currentTimeMillis()

    private var shouldTrackOpen = true
    private var shouldTrackClose = true

    /**
     * Runs once, when the object is first used, so the listener is registered only after some
     * member has been touched.
     */
    init {
        AppStateManager.addListener(this)
    }


    // 设置是否需要track open_app
    fun setShouldTrackOpen(shouldTrackOpen: Boolean) {
        this.shouldTrackOpen = shouldTrackOpen
    }

    // 设置是否需要track quit_app
    fun setShouldTrackClose(shouldTrackClose: Boolean) {
        this.shouldTrackClose = shouldTrackClose
    }


    fun trackOpen(openWay: Int) {
        // 之前的session结束
        trackPreviousSession()
        val trackContext = TrackContext()
        trackContext.addData("openWay", openWay)
        EventTrackProxy.trackOpenApp(trackContext)
    }

    fun trackClose(quitType: Int) {
        val trackContext = TrackContext()
        val stayDuration = System.currentTimeMillis() - appLaunchTime
        // A zero or negative duration, for example after the clock moves back, sends no quit
        // event.
        if (stayDuration <= 0) return
        trackContext.addData("stayDuration", stayDuration).addData("quitType", quitType)
        EventTrackProxy.trackCloseApp(trackContext)
    }


    // 记录app启动时间
    fun recordAppLaunchTime() {
        appLaunchTime = System.currentTimeMillis()
        PreferenceStorageUtil.setValue(KEY_APP_LAUNCH_TIME, appLaunchTime)
    }

    /**
     * 每次打出事件的时候都要调用这个方法记录事件时间
     * 如果quit_app，将最后事件时间置为0
     * 最后一次打点事件时间的作用是当上次退出的时候没有打出quit_app标记上次session结束，统计stay_duration使用
     */
    fun handleEventTime(eventName: String, eventTime: Long?) {
        if (eventName == "HoradricOpenApp") {
            recordAppLaunchTime()
        }
        val isQuitApp = eventName == "HoradricQuitApp"
        // Zeroing the stored time marks the session as closed, so the next trackOpen sends no
        // recovery event.
        if (isQuitApp) {
            PreferenceStorageUtil.getLongValue(KEY_LAST_TRACK_EVENT_TIME, 0L)
            PreferenceStorageUtil.setValue(KEY_LAST_TRACK_EVENT_TIME, 0L)
        } else {
            PreferenceStorageUtil.setValue(KEY_LAST_TRACK_EVENT_TIME, eventTime ?: 0L)
        }
        // Stores the version that wrote these values; trackPreviousSession compares against it.
        val buildVersion = Global.getVersionCode()
        val keyVersionCode = PreferenceStorageUtil.getIntValue(KEY_VERSION_CODE)
        if (keyVersionCode != buildVersion) {
            PreferenceStorageUtil.setValue(KEY_VERSION_CODE, buildVersion)
        }
    }

    // track上次的session
    private fun trackPreviousSession() {
        val lastEventTime = PreferenceStorageUtil.getLongValue(KEY_LAST_TRACK_EVENT_TIME)
        if (lastEventTime == 0L) {
            return
        }
        val appLaunchTime = PreferenceStorageUtil.getLongValue(KEY_APP_LAUNCH_TIME)
        // Example: a last event at 10000 and a stored launch at 4000 give a stayDuration of 6000.
        // A missing launch time or a non-positive result sends nothing.
        val stayDuration = lastEventTime - appLaunchTime
        if (stayDuration <= 0 || appLaunchTime == 0L) {
            return
        }
        val trackContext = TrackContext()
        trackContext.addData("stayDuration", stayDuration)
        val lastVersionCode = PreferenceStorageUtil.getIntValue(KEY_VERSION_CODE, 0)
        // quitType is 3 when a version was stored and it is not below the current build, and 4
        // otherwise.
        if (lastVersionCode != 0 && lastVersionCode >= Client.buildVersion) {
            trackContext.addData("quitType", 3) // 异常退出补救
        } else {
            trackContext.addData("quitType", 4) // 升级补救
        }
        EventTrackProxy.trackCloseApp(trackContext)
    }

    override fun onInForeground(fromBackGround: Boolean) {
        // 准备打开我们app了
        shouldTrackClose = true
        // Only a start that does not come from the background counts as an open, and
        // shouldTrackClose is re-armed on every foreground.
        if (!fromBackGround && shouldTrackOpen) {
            trackOpen(2)
            EventCacheManager.openWay = 2
            HomePageTracker.trackOpenApp()
        }
    }

    override fun onInBackground() {
        // 准备关闭app了
        if (shouldTrackClose) {
            trackClose(2)
        }
        // Re-arming here means that setShouldTrackOpen(false) only lasts until the next move to
        // the background.
        shouldTrackOpen = true
    }

}
