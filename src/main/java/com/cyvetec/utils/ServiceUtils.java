package com.cyvetec.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts the app's background services, once or repeatedly through AlarmManager.
 */
public class ServiceUtils {

    /**
     * The action is part of the intent's identity, so the same service with different actions gets
     * separate PendingIntents and separate alarms.
     */
    private static Intent serviceIntent(Context context, Class<?> service, String action) {
        Intent intent = new Intent(context, service);
        intent.setAction(action);
        return intent;
    }

    public static void startService(Context context, Class<?> service, String action) {
        if (context == null) {
            return;
        }
        try {
            context.startService(serviceIntent(context, service, action));
        } catch (IllegalStateException e) {
            // background start not allowed now; the scheduled alarm starts it later
            e.printStackTrace();
        }
    }

    /** Starts the service every intervalMillis, first after one interval; a later call replaces the schedule. */
    public static void scheduleService(Context context, long intervalMillis, Class<?> service, String action) {
        // A zero or negative interval is ignored rather than scheduled.
        if (context == null || intervalMillis <= 0) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // Request code 0 together with the intent's component and action picks the PendingIntent.
        // A second call for the same service and action updates it, and the alarm set with it
        // replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent(context, service, action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // ELAPSED_REALTIME does not wake the device, and the inexact schedule lets the system
        // batch runs.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, pendingIntent);
    }
}
