package com.luck.picture.lib.tools;

import java.util.Locale;

/**
 * Time texts of the picker.
 */
public class DateUtils {

    /** mm:ss for a duration in ms, hh:mm:ss from one hour on. */
    public static String formatDuration(long durationMs) {
        // Negative durations count as 0 and give 00:00. 3,725,000 ms gives 01:02:05; 65,000 ms
        // gives 01:05.
        long totalSeconds = Math.max(durationMs, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** The time from start to end in ms, as text. */
    public static String formatElapsed(long startMillis, long endMillis) {
        return (endMillis - startMillis) + "ms";
    }
}
