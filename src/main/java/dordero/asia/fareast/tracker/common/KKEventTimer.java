/*
 * Measures elapsed time with SystemClock.elapsedRealtime by adding the current running span to the
 * milliseconds kept in accumulated. setPaused folds the running span into accumulated when pausing
 * and restarts the span on every call. formatDuration turns the total into the chosen unit as a
 * three-decimal string.
 */
package dordero.asia.fareast.tracker.common;

import android.os.SystemClock;

import com.sensorsdata.analytics.android.sdk.SALog;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 事件计时器
 */
public class KKEventTimer {

    private final TimeUnit unit;

    /**
     * 暂停标识
     */
    private boolean paused = false;

    /**
     * 累计的毫秒数
     */
    private long accumulated;

    /**
     * 开始时间（毫秒单位）
     */
    private long startTime;

    /**
     * 停止时间（毫秒单位）
     */
    private long stopTime;

    public KKEventTimer(TimeUnit unit) {
        this.startTime = SystemClock.elapsedRealtime();
        this.unit = unit;
        this.accumulated = 0;
        this.stopTime = -1;
    }

    /**
     * 获取指定时间单位下时长
     */
    public String formatDuration() {
        if (paused) {
            // Setting stopTime to startTime makes the current span zero, so only accumulated
            // counts while paused.
            stopTime = startTime;
        } else {
            // Once set, stopTime stays fixed until setPaused, so repeated calls return the same
            // duration.
            stopTime = stopTime < 0 ? SystemClock.elapsedRealtime() : stopTime;
        }
        long total = (stopTime - this.startTime) + accumulated;
        float duration = 0.0f;
        try {
            //obtain the valid duration data.
            if (total < 0 || total > 1000 * 60 * 60 * 24L) {
                // Totals below zero or above 24 hours are reported as "0".
                return String.valueOf(0);
            }

            // For example, 90,500 ms gives "90.500" in SECONDS and "1.508" in MINUTES, and units
            // not listed fall back to milliseconds.
            if (unit == TimeUnit.MILLISECONDS) {
                duration = (float) total;
            } else if (unit == TimeUnit.SECONDS) {
                duration = total / 1000f;
            } else if (unit == TimeUnit.MINUTES) {
                duration = total / 1000f / 60;
            } else if (unit == TimeUnit.HOURS) {
                duration = total / 1000f / 60 / 60;
            } else {
                duration = (float) total;
            }

            if (duration < 0) {
                return String.valueOf(0);
            }
            // Locale.CHINA keeps '.' as the decimal separator.
            return String.format(Locale.CHINA, "%.3f", duration);
        } catch (Exception e) {
            SALog.printStackTrace(e);
            return String.valueOf(0);
        }
    }

    /**
     * 获取累计的毫秒数
     */
    public long getAccumulated() {
        return accumulated;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            // For example, with startTime at 1000 and a pause at 4000, accumulated grows by 3000.
            accumulated += SystemClock.elapsedRealtime() - startTime;
        }
        // Resuming only resets the start, so time spent paused is never counted.
        startTime = SystemClock.elapsedRealtime();
        stopTime = -1;
    }
}
