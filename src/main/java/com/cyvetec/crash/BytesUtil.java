package com.cyvetec.crash;

import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import java.math.BigDecimal;

public final class BytesUtil {

    private static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Given a size in megabytes (MB), returns the normalized number of bytes.
     * 1 MB == 1,048,576 bytes
     */
    private static long normalizeMegabytes(long megabytes) {
        // The product overflows a long only beyond about 8.8 trillion megabytes, far above any
        // memory class.
        return normalizeBytes(megabytes * 1048576L);
    }

    /**
     * Given a size in kilobytes (KB), returns the normalized number of bytes.
     * 1 KB == 1024 bytes
     */
    private static long normalizeKilobytes(long kilobytes) {
        return normalizeBytes(kilobytes * 1024L);
    }

    /**
     * Given a size in bytes, returns the number to pass to {@link Formatter} so that the
     * formatted text shows the size in 1,024-based units.
     */
    private static long normalizeBytes(long bytes) {
        if (isAtLeastOreo()) {
            // From API 26 on the formatter uses 1,000-based units, so the value is rescaled.
            if (bytes < 1024) {
                return bytes;
            }
            if (bytes < 1_048_576L) { // Less than ~1 MB
                // Between 1 KB and 1 MB the value is scaled by 1000/1024, so 2048 bytes becomes
                // 2000 and shows as "2.00 kB", i.e. 2 KiB.
                return bytes * 1_000L / 1_024L;
            }
            if (bytes < 1_073_741_824L) { // Less than ~1 GB
                // Between 1 MB and 1 GB the value is scaled by 1,000,000/1,048,576, so 1,572,864
                // bytes (1.5 MiB) becomes 1,500,000 and shows as "1.50 MB".
                return bytes * 1_000_000L / 1_048_576L;
            }
            // One more step to support gigabyte values
            return BigDecimal.valueOf(((bytes / 1_073_741_824d) * 1_000_000_000L)).longValue();
        }
        return bytes;
    }

    static String formatBytes(Context context, long bytes) {
        return Formatter.formatFileSize(context, normalizeBytes(bytes));
    }

    static String formatKilobytes(Context context, long kilobytes) {
        return Formatter.formatFileSize(context, normalizeKilobytes(kilobytes));
    }

    static String formatMegabytes(Context context, long megabytes) {
        return Formatter.formatFileSize(context, normalizeMegabytes(megabytes));
    }

}
