package com.cyvetec.comic.ui

import com.cyvetec.library.businessbase.util.DateUtil
import java.util.Timer
import java.util.TimerTask

/**
 * Counts [remainingMs] down once a second on a timer thread; the listener is called on that
 * thread.
 */
class CountDownTime(private var remainingMs: Long, private val listener: OnCountDownTimeListener?) {

    interface OnCountDownTimeListener {
        fun onTick(time: CountDownTime)

        fun onFinish(time: CountDownTime)
    }

    private var timer: Timer? = null

    /**
     * The time left as "mm:ss".
     */
    val minuteTimeText: String
        get() = DateUtil.getMinuteTimeText(remainingMs)

    @Synchronized
    fun start() {
        // A second start while running keeps the running timer instead of adding another.
        if (timer != null) return
        timer = Timer("CountDownTime").apply {
            // The first tick comes one second after start. With 3000 ms left, ticks come at 2000
            // and 1000, and finish at 0.
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    remainingMs -= TICK_MS
                    if (remainingMs <= 0) {
                        remainingMs = 0
                        // Stopping before onFinish clears the timer, so the listener can call
                        // start again from onFinish.
                        stop()
                        listener?.onFinish(this@CountDownTime)
                    } else {
                        listener?.onTick(this@CountDownTime)
                    }
                }
            }, TICK_MS, TICK_MS)
        }
    }

    @Synchronized
    fun stop() {
        timer?.cancel()
        timer = null
    }

    private companion object {
        const val TICK_MS = 1000L
    }
}
