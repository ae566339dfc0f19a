/*
 * Measures the time between start(key) and stop(key) on the same thread, reading a shared
 * millisecond value that a background loop keeps refreshing, and keeps running per-key totals
 * across threads. Builder creates an instance from a Configuration. start stores the cached time
 * in a thread-local map and launches the refresher if it is not running. stop looks up that start
 * time, and recordStep computes the duration, applies the optional filter, updates the shared
 * TimeRecord list, logs and returns a message. After each stop the start entry is set to -1, so a
 * second stop without a new start reports a missing start.
 */
package com.cyvetec.library.base.utils

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class StopWatch private constructor(private val configuration: Configuration) {

    private val logTag: String
        get() = "StopWatch-" + configuration.tag

    /**
     * Each thread gets its own key-to-start-time map, so the same key timed on two threads does
     * not collide.
     */
    private val startTimeMapThreadLocal = object : ThreadLocal<MutableMap<String, Long>>() {
        override fun initialValue(): HashMap<String, Long> {
            return HashMap()
        }
    }
    private val stepMapThreadLocal = object : ThreadLocal<MutableMap<String, Int>>() {
        override fun initialValue(): HashMap<String, Int> {
            return HashMap()
        }
    }

    /**
     * Shared by every thread of this instance; the copy-on-write list lets firstOrNull iterate a
     * snapshot while other threads add records.
     */
    private val records: MutableList<TimeRecord> = CopyOnWriteArrayList()

    companion object {
        // Companion state is shared by every StopWatch, so all instances read one cached clock
        // whose resolution depends on the refresh loop.
        private var currentTime: Long = System.currentTimeMillis()
        private var paused = false
        private var timeThreadRunning = false

        fun builder(tag: String): Builder {
            return Builder(tag)
        }

        private fun setCurrentTime(currentTime: Long) {
            this.currentTime = currentTime
        }

        private fun setTimeThreadRunning(executing: Boolean) {
            timeThreadRunning = executing
        }

        private fun isTimeThreadRunning(): Boolean {
            return timeThreadRunning
        }

        private fun isPaused(): Boolean {
            return paused
        }

        // 后台线程约每毫秒刷新一次currentTime，计时时直接读取该缓存值
        fun startTimeUpdateThread() {
            synchronized(isTimeThreadRunning()) {
                if (!isTimeThreadRunning()) {
                    // Seeds the cache before the loop is launched, so a start right after this
                    // call reads the current time rather than the value captured at class
                    // initialisation.
                    setCurrentTime(System.currentTimeMillis())
                    setTimeThreadRunning(true)
                    ThreadPoolUtils.execute {
                        while (isTimeThreadRunning()) {
                            while (!isPaused()) {
                                setCurrentTime(System.currentTimeMillis())
                                SystemClock.sleep(1)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getStartTimeMap(): MutableMap<String, Long>? {
        return startTimeMapThreadLocal.get()
    }

    private fun getStepMap(): MutableMap<String, Int>? {
        return stepMapThreadLocal.get()
    }

    fun start(key: String) {
        if (!configuration.enable) {
            return
        }
        if (!isTimeThreadRunning()) {
            startTimeUpdateThread()
        }
        // Starting the same key twice on one thread overwrites the earlier start time and resets
        // its step to 0.
        getStartTimeMap()?.put(key, currentTime)
        getStepMap()?.put(key, 0)
    }

    fun stop(key: String): String? {
        if (!configuration.enable) return null
        val startTime = getStartTimeMap()?.get(key)
        // A null or non-positive start covers both a key never started on this thread and the -1
        // marker written after every stop.
        if (startTime == null || startTime <= 0) {
            getStartTimeMap()?.put(key, -1)
            return "[$key]未能查到开始节点，请检查代码"
        }
        return recordStep(key, startTime)
    }

    private fun recordStep(key: String, startTime: Long): String {
        val current = currentTime
        // For example, a start at cached time 1000 and a stop at 1025 gives a duration of 25.
        val duration = current - startTime
        val filter = configuration.filter
        if (filter != null) {
            // When the filter returns false the sample is dropped: it is not added to records, and
            // the start entry is still cleared.
            if (!filter(duration)) {
                getStartTimeMap()?.put(key, -1)
                return "[$key]本条结果已被过滤"
            }
        }
        // Records are shared by key across threads. The first stop creates count 1; for example,
        // durations 25 then 35 give count 2, total 60, average 30.
        var timeRecord: TimeRecord? = records.firstOrNull { it.key == key }
        if (timeRecord == null) {
            timeRecord = TimeRecord(key, 1, duration)
            records.add(timeRecord)
        } else {
            timeRecord.count++
            timeRecord.total += duration
        }
        getStartTimeMap()?.put(key, -1)
        val messageBuilder = StringBuilder("\tduration:$duration")
        if (configuration.needAnalysis) {
            // The average is truncated by toInt, so an average of 30.7 is logged as 30.
            messageBuilder.append("\taverage:${timeRecord.average.toInt()}ms\tcount:${timeRecord.count}\ttotal:${timeRecord.total}")
        }
        val message = messageBuilder.toString()
        log("[$key]$message")
        return message
    }

    private fun log(s: String) {
        Log.d(logTag, s)
    }

    class Builder(tag: String) {
        private val configuration: Configuration = Configuration(tag = tag)

        fun setEnabled(enabled: Boolean): Builder {
            configuration.enable = enabled
            return this
        }

        fun build(): StopWatch {
            return StopWatch(configuration)
        }

    }

    internal data class Configuration(
        val tag: String,
        var enable: Boolean = true,
        val needAnalysis: Boolean = false,
        val filter : ((duration: Long) -> Boolean)? = null
    )

    private class TimeRecord(val key: String, var count: Int, var total: Long) {

        val average: Float
            get() = if (count <= 0) -1f else total.toFloat() / count

        override fun toString(): String {
            return "\tkey:$key\taverage:${average.toInt()}ms\tcount:$count\ttotal:$total"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TimeRecord) return false
            return key == other.key && count == other.count && total == other.total
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = result * 31 + count
            // Folds the 64-bit total into an Int by XORing its high and low halves, and uses the
            // same three fields that equals compares.
            result = result * 31 + (total xor (total ushr 32)).toInt()
            return result
        }

    }

}
