/*
 * Derives Fresco's memory cache byte budget from the device's per-app memory class, capped at 500
 * MB.
 */
package com.cyvetec.fresco.config;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryCacheConfig {
    private static final String TAG = "KKMH" + MemoryCacheConfig.class.getSimpleName();

    private static final int             MAX_MEMORY_CACHE_SIZE  = 500;
    /**
     * 获取默认的内存缓存大小（字节）
     */
    public static int getDefaultCacheSize(Context context) {
        return getMaxCacheSize(context);
    }

    private static int getMaxCacheSize(Context context) {
        final int MIN_CACHE_SIZE = 1024 * 1024 * 4; //4
        final int MID_CACHE_SIZE = 1024 * 1024 * 6; //6
        final int MAX_CACHE_SIZE = 1024 * 1024 * MAX_MEMORY_CACHE_SIZE; //500M 

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();

        // Examples: memory class 24 gives 4 MB, 48 gives 6 MB and 256 gives 64 MB; the 500 MB cap
        // makes 125 MB the largest possible result.
        int availSize = Math.min(MAX_CACHE_SIZE, 1024 * 1024 * memoryClass);// 内存大小，不处理超过MAX_CACHE_SIZE的
        if (availSize < 1024 * 1024 * 32) {//32
            return MIN_CACHE_SIZE;
        }
        if (availSize < 1024 * 1024 * 64) { // 64
            return MID_CACHE_SIZE;
        } 
        // From 64 MB of available size upward, the budget is a quarter of it.
        return availSize * 1 / 4;
    }
}
