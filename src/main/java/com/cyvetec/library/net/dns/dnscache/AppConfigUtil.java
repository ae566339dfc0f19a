package com.cyvetec.library.net.dns.dnscache;

import android.content.Context;

/**
 * Holds the application context the dns cache was started with.
 */
public final class AppConfigUtil {
    private static Context applicationContext;

    private AppConfigUtil() {
    }

    static void init(Context context) {
        // Keeps the application context, so no activity is held; null until init runs.
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
