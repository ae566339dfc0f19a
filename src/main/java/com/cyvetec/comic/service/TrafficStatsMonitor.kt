package com.cyvetec.comic.service

import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock

/**
 * Samples the app's network traffic every few minutes, so a network check can tell what the app
 * received and sent in the last interval and since the last sample.
 */
object TrafficStatsMonitor {
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes between samples.
     */
    private const val SAMPLE_INTERVAL = 5 * 60 * 1000L

    data class Traffic(val rxBytes: Long, val txBytes: Long, val durationMillis: Long) {
        override fun toString(): String {
            return "rx=${rxBytes}B, tx=${txBytes}B, ${durationMillis / 1000}s"
        }
    }

    /**
     * Every sample runs on the main thread, so sample never runs concurrently with itself.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var started = false
    private var lastSampleTime = 0L
    /**
     * Durations use elapsedRealtime, which changes of the wall clock do not move; lastSampleTime
     * is wall-clock time only for reporting.
     */
    private var lastSampleClock = 0L
    private var lastRx = 0L
    private var lastTx = 0L
    private var lastInterval: Traffic? = null

    private val sampleTask = object : Runnable {
        override fun run() {
            sample()
            // Rescheduled after each run, so samples follow one another at five-minute intervals.
            handler.postDelayed(this, SAMPLE_INTERVAL)
        }
    }

    fun startSampling() {
        if (started) {
            return
        }
        started = true
        handler.post(sampleTask)
    }

    /**
     * Wall-clock time of the last sample, 0 before the first one.
     */
    fun getLastSampleTime(): Long = lastSampleTime

    /**
     * Traffic between the last two samples, null until two samples were taken.
     */
    fun getLastInterval(): Traffic? = lastInterval

    /**
     * Traffic since the last sample, null before the first one.
     */
    fun computeIntervalTraffic(): Traffic? {
        if (lastSampleTime <= 0) {
            return null
        }
        val uid = Process.myUid()
        // Counters are cumulative for the uid. A baseline of 1000000 received bytes and a reading
        // of 1500000 now gives rxBytes 500000.
        return Traffic(
            TrafficStats.getUidRxBytes(uid) - lastRx,
            TrafficStats.getUidTxBytes(uid) - lastTx,
            SystemClock.elapsedRealtime() - lastSampleClock
        )
    }

    private fun sample() {
        val uid = Process.myUid()
        val rx = TrafficStats.getUidRxBytes(uid)
        val tx = TrafficStats.getUidTxBytes(uid)
        val clock = SystemClock.elapsedRealtime()
        // The first sample only sets the baseline, so lastInterval stays null until the second
        // one.
        if (lastSampleTime > 0) {
            lastInterval = Traffic(rx - lastRx, tx - lastTx, clock - lastSampleClock)
        }
        lastRx = rx
        lastTx = tx
        lastSampleClock = clock
        lastSampleTime = System.currentTimeMillis()
    }
}
