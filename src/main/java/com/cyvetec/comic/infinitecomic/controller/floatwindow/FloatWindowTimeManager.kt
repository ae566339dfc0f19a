package com.cyvetec.comic.infinitecomic.controller.floatwindow

import android.os.SystemClock
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.common.cloudconfig.ICloudConfigService

/**
 * @title  广告浮层展示时间管理类
 */
object FloatWindowTimeManager {

    /**
     * Keyed by float window class, holding the elapsed realtime of its last dismissal.
     */
    private val dismissTimes = mutableMapOf<Class<*>, Long>()

    fun recordDismiss(klass: Class<*>) {
        // elapsedRealtime keeps counting through sleep and ignores wall clock changes, so the gap
        // stays valid.
        dismissTimes[klass] = SystemClock.elapsedRealtime()
        LogUtils.trace("KK-AD-FloatWindowTimeManager", "updateDimissTime: $klass")
    }

    /**
     * A window may show only if no other class was dismissed within the limit; its own dismissal
     * never blocks it. With the 5 second default, a dismissal 3000 ms ago blocks and 6000 ms ago
     * allows. A config without the key (an empty value) or not an integer keeps the default.
     */
    fun canShow(klass: Class<*>): Boolean {
        val timeLimit =
            ARouter.getInstance().navigation(ICloudConfigService::class.java)?.getString("adFloatBannerTimeLimit")
                ?.toIntOrNull() ?: 5
        val nowLimit = timeLimit * 1000L
        val now = SystemClock.elapsedRealtime()
        val mutableMap = mutableMapOf<Class<*>, Long>()
        // Iterating a copy keeps recordDismiss calls from changing the map during the loop.
        mutableMap.putAll(dismissTimes)
        for ((floatKlass, dismissTime) in mutableMap) {
            val timeLag = now - dismissTime
            if (floatKlass != klass) {
                LogUtils.trace("KK-AD-FloatWindowTimeManager", " canShow: $klass timeLag: $timeLag")
                if (timeLag < nowLimit) {
                    return false
                }
            }
        }
        return true
    }
}
