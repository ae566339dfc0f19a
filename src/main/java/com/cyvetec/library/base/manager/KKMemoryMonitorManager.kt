/*
 * Watches the app's memory and repeatedly pushes a MemoryQuality snapshot, plus the last trim
 * level, to registered listeners. System trim and low-memory callbacks, and foreground/background
 * changes reported by ActivityRecordMgr, all reschedule one repeating KKTimer. That timer's period
 * grows with the trim level and uses a larger factor in the background. While the app is in the
 * background, a second timer requests garbage collection every ten minutes; it is stopped on
 * return to the foreground. Both timers and all state live in this singleton, which is created on
 * first access.
 */
package com.cyvetec.library.base.manager

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.cyvetec.library.base.BaseApplication
import com.cyvetec.library.base.listener.MemoryStateChangeListener
import com.cyvetec.library.base.state.MemoryQuality
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.LogUtils
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Monitor Application Memory
 */
object KKMemoryMonitorManager : ActivityRecordMgr.AppVisibleChangeListener {
    private val TAG = KKMemoryMonitorManager::class.java.simpleName
    /**
     * Set semantics drop duplicate registrations, and copy-on-write lets the timer thread iterate
     * while other threads add listeners.
     */
    private val listeners = CopyOnWriteArraySet<MemoryStateChangeListener>()

    /**
     * Holds the last level from onTrimMemory; onLowMemory leaves it unchanged.
     */
    @Volatile
    private var memoryLevel: Int = 0

    @Volatile
    private var inForeground: Boolean = false

    /**
     * Created once, then only rescheduled and restarted by startMonitor.
     */
    private var timer: KKTimer? = null

    private var backgroundTimer: KKTimer? = null

    init {
        ActivityRecordMgr.getInstance().addAppVisibleChangeListener(this)
        BaseApplication.getInstance().registerComponentCallbacks(object : ComponentCallbacks2 {

            override fun onTrimMemory(level: Int) {
                memoryLevel = level
                KKMemoryMonitorManager.startMonitor()
                KKMemoryMonitorManager.notifyListeners()
            }

            override fun onLowMemory() {
                KKMemoryMonitorManager.startMonitor()
                KKMemoryMonitorManager.notifyListeners()
            }

            override fun onConfigurationChanged(newConfig: Configuration) {

            }
        })
        // The timer is scheduled before memoryLevel is set, so its first period uses level 0:
        // maxOf(1, 0) = 1, times 1000, giving 1000 ms.
        startMonitor()
        memoryLevel = ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
    }

    /**
     * 取决条件：
     * i -> 前台状态下的因子[2]，后台状态下的因子[4]
     * -> memoryLevel
     * -> interval = maxOf(1,memoryLevel*i/10)
     */
    private fun calculateIntervalMs(): Long {
        // Example: level 5 (TRIM_MEMORY_RUNNING_MODERATE) gives 5*2/10 = 1 in the foreground and
        // 5*4/10 = 2 in the background, while level 80 in the foreground gives 16. startMonitor
        // multiplies the result by 1000.
        val i = if (inForeground) 2 else 4
        return maxOf(1, memoryLevel * i / 10).toLong()
    }

    /**
     * register listener
     */
    fun addListener(listener: MemoryStateChangeListener?) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    /**
     * start scheduling the timer to monitor memory
     */
    fun startMonitor() {
        if (timer != null) {
            // Reschedules with the current level and visibility, with the first tick immediate.
            timer?.setDelayAndPeriod(0, calculateIntervalMs() * 1000)
            timer?.restart()
        } else {
            timer = KKTimer().runOnBackground()
                    .setDelayAndPeriod(0, calculateIntervalMs() * 1000)
                    .setEmitter(KKTimer.OnTimeEmitter { notifyListeners() }).start()
        }
    }

    /**
     * notify listeners of the current memory state
     */
    private fun notifyListeners() {
        val memoryQuality = MemoryQuality.create()
        LogUtils.trace(TAG, memoryQuality.toString())
        listeners.forEach {
            it.onMemoryStateChanged(memoryQuality, memoryLevel)
        }
    }

    /**
     * start timer while in the background to trigger garbage cleanup
     */
    private fun startMonitorBackgroundTime() {
        if (backgroundTimer != null) {
            backgroundTimer?.restart()
        } else {
            backgroundTimer = KKTimer().runOnBackground()
                    .setDelayAndPeriod(0, 10 * 60 * 1000L)
                    .setEmitter(KKTimer.OnTimeEmitter { System.gc() })
            backgroundTimer?.start()
        }
    }

    /**
     * pause the background garbage cleanup timer
     */
    private fun pauseBackgroundTimer() {
        backgroundTimer?.stop()
    }

    /**
     * active to foreground , pause background timer and restart memory monitor timer
     */
    override fun onInForeground() {
        inForeground = true
        pauseBackgroundTimer()
        startMonitor()
    }

    /**
     * active to background , start background timer and restart memory monitor timer
     */
    override fun onInBackground() {
        inForeground = false
        startMonitorBackgroundTime()
        startMonitor()
    }

}
