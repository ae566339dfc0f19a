/*
 * Measures the app's received-byte rate. On each collectSample it polls TrafficStats for this
 * process's UID and feeds the rate into a geometric average, which getSpeed returns.
 */
package com.cyvetec.library.net.quality.speed

import android.net.TrafficStats
import android.os.Process
import android.os.SystemClock

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.net.quality.BaseSample
import com.cyvetec.library.net.quality.measure.ExponentialGeometricAverage

class TrafficSpeedChecker() : BaseSample,BaseSpeedChecker {

    private var lastTime: Long = 0
    private var lastSpeed = 0.0

    override fun getSpeed(): Double {
        return average.average
    }

    private val average = ExponentialGeometricAverage(0.05)
    /**
     * -1 means there is no baseline yet, so the first collectSample only records the byte count.
     */
    private var lastRxBytes = -1L
    private var recorder = NetSpeedRecorder()

    companion object {

    }

    private fun recordSample(rxDiff: Long, costTime: Long) {
        if (costTime == 0L) {
            return
        }
        // Bytes per millisecond times 8 gives kilobits per second: 5000 bytes over 100 ms gives
        // 400.
        val bps = (rxDiff * 1.0 / costTime) * 8
        // Rates below 10 are dropped, which also keeps zero out of the average's logarithm.
        if (bps < 10) {
            return
        }
        if (LogUtils.isEnable()) {
            LogUtils.trace("TrafficChecker", "current speed is $bps, byteCount is -> $rxDiff, costTime is -> 1s ")
        }
        recorder.addSample(bps)
        lastSpeed = bps
        average.addSample(bps)
    }

    override fun collectSample() {
        val uid = Process.myUid()
        val currentRx = TrafficStats.getUidRxBytes(uid)
        val diff = currentRx - lastRxBytes
        if (lastRxBytes >= 0) {
            synchronized(this) {
                val currentTime = SystemClock.elapsedRealtime()
                recordSample(diff, currentTime - lastTime)
                lastTime = currentTime
            }
        }
        lastRxBytes = currentRx
    }
}
