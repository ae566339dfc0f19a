package com.cyvetec.comic.widget.countdownview

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * Shows the time left as HH:MM:SS, ticking once a second; pause and resume keep the time left.
 */
class CountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnCountdownEndListener {
        fun onCountdownEnd(cv: CountdownView?)
    }

    private var listener: OnCountdownEndListener? = null
    private var remainMillis = 0L
    private var endAt = 0L
    private var running = false

    /**
     * Each tick reads the clock instead of subtracting a second, so a late tick does not make the
     * count drift.
     */
    private val ticker = object : Runnable {
        override fun run() {
            if (!running) return
            remainMillis = (endAt - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
            showTime(remainMillis)
            if (remainMillis == 0L) {
                running = false
                listener?.onCountdownEnd(this@CountdownView)
            } else {
                // The next tick lands on the next whole-second edge: 4300 ms left waits 300 ms,
                // and exactly 4000 ms waits a full 1000.
                postDelayed(this, (remainMillis % 1000L).takeIf { it > 0 } ?: 1000L)
            }
        }
    }

    fun setOnCountdownEndListener(listener: OnCountdownEndListener?) {
        this.listener = listener
    }

    /**
     * Restarting drops any pending tick and the running flag so resume sets a fresh end time; a
     * value of 0 or less leaves the text and listener untouched.
     */
    fun start(millis: Long) {
        remainMillis = millis.coerceAtLeast(0L)
        running = false
        removeCallbacks(ticker)
        resume()
    }

    fun pause() {
        if (!running) return
        running = false
        removeCallbacks(ticker)
        // Saves the time left so resume can build a new end time, and time spent paused does not
        // count.
        remainMillis = (endAt - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
    }

    fun resume() {
        if (running || remainMillis <= 0L) return
        running = true
        // Uses elapsedRealtime, which keeps counting through deep sleep and ignores changes to the
        // wall clock.
        endAt = SystemClock.elapsedRealtime() + remainMillis
        ticker.run()
    }

    /**
     * Stops posted ticks; a view attached again stays paused until resume is called.
     */
    override fun onDetachedFromWindow() {
        pause()
        super.onDetachedFromWindow()
    }

    private fun showTime(millis: Long) {
        // Rounds up, so 1500 ms shows 00:00:02 and only 0 shows 00:00:00.
        val seconds = (millis + 999L) / 1000L
        text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
