package com.cyvetec.library.base.devidelevel;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Rates the device as low, middle or high end from its memory, cores and CPU clock.
 */
public class DeviceLevel {

    public static final int LEVEL_UNKNOWN = -1;
    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MIDDLE = 1;
    public static final int LEVEL_HIGH = 2;

    /**
     * A binary gigabyte, 1,073,741,824 bytes; the RAM thresholds below are multiples of it.
     */
    private static final long GB = 1024L * 1024 * 1024;

    /**
     * Volatile so a level computed on one thread is seen by the others; LEVEL_UNKNOWN means not
     * computed yet.
     */
    private static volatile int sLevel = LEVEL_UNKNOWN;

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getHardWare() {
        return Build.HARDWARE;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }

    /** Total RAM in bytes. */
    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /** Free RAM in bytes. */
    public static long getAvailMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    /** The highest max clock of all cores in kHz, or -1 when it cannot be read. */
    public static int getCPUMaxFreqKHz() {
        // Stays -1 when no core's file exists or parses, which keeps the high-end test below
        // false.
        int max = -1;
        int cores = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < cores; i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Integer.parseInt(line.trim()));
                }
            } catch (Exception ignore) {
                // unreadable core, try the next
            }
        }
        return max;
    }

    /** Computes the level: low with 2 GB RAM or 4 cores or fewer, high with over 4 GB, 8 cores and 2 GHz. */
    public static int judgeDeviceLevel(Context context) {
        long totalMemory = getTotalMemory(context);
        int cores = Runtime.getRuntime().availableProcessors();
        int freqKHz = getCPUMaxFreqKHz();
        int level;
        // Zero total memory means the activity service gave nothing, so the level stays unknown
        // and getDeviceLevel tries again next time.
        if (totalMemory <= 0) {
            level = LEVEL_UNKNOWN;
        } else if (totalMemory <= 2 * GB || cores <= 4) {
            level = LEVEL_LOW;
        } else if (totalMemory > 4 * GB && cores >= 8 && freqKHz >= 2_000_000) {
            level = LEVEL_HIGH;
        } else {
            level = LEVEL_MIDDLE;
        }
        sLevel = level;
        return level;
    }

    /** The level, computed once and then kept. */
    public static int getDeviceLevel(Context context) {
        // Read once into a local; an unknown result is recomputed on each call, and concurrent
        // first calls may each compute it.
        int level = sLevel;
        return level != LEVEL_UNKNOWN ? level : judgeDeviceLevel(context);
    }
}
