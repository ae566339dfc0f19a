package com.cyvetec.ad.controller

import android.os.SystemClock

/**
 * 浮标广告的延迟曝光计时：记录上一次延迟曝光的时刻，距今超过广告配置的延迟秒数才可再次曝光
 */
object AdFloatTimer {

    /** 上一次延迟曝光的时刻(开机以来的毫秒数)，0 表示还没有曝光过 */
    private var lastShowTimestamp = 0L

    fun updateShowTimestamp() {
        lastShowTimestamp = SystemClock.elapsedRealtime()
    }

    fun isDelayReached(delaySeconds: Long): Boolean {
        if (delaySeconds <= 0 || lastShowTimestamp == 0L) {
            return true
        }
        // Example: a delay of 30 needs 30000 ms since the last show. The elapsed clock ignores
        // wall-clock changes.
        return SystemClock.elapsedRealtime() - lastShowTimestamp >= delaySeconds * 1000
    }
}
