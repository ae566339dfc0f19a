/*
 * Lazily creates one process-wide partial wake lock and acquires it with a timeout unless it is
 * already held.
 */
package com.cyvetec.library.base.utils;

import android.content.Context;
import android.os.PowerManager;

public class WakeLock {

    private static final Object lock = new Object();
    private static PowerManager.WakeLock wakeLock = null;

    public synchronized static void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            synchronized (lock) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KKMH_PARTIAL_WAKE_LOCK");
            }
        }
        if (!wakeLock.isHeld()) {
            // The 6000 ms timeout releases the lock automatically, since nothing here releases it.
            wakeLock.acquire(6000);
        }
    }
}
