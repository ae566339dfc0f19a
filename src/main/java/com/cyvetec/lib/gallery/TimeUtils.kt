package com.cyvetec.lib.gallery

import java.util.Locale

object TimeUtils {
    /**
     * 毫秒时长转 "mm:ss"，超过一小时为 "HH:mm:ss"
     */
    @JvmStatic
    fun formatTime(millis: Long): String {
        // Negative input counts as 0 and partial seconds are dropped: 3,725,999 ms gives
        // "01:02:05".
        val totalSeconds = millis.coerceAtLeast(0) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
