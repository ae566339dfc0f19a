package com.cyvetec.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Remembers the last activities the user went through, for crash reports.
 */
public final class TrackActivity {
    /**
     * Both queues keep at most this many entries. Adding the 21st drops the oldest.
     */
    private static final int MAX_RECORDS = 20;
    private static final Deque<String> path = new ArrayDeque<>();
    private static final Deque<String> detail = new ArrayDeque<>();
    private static boolean initialized;
    private static boolean debuggable;

    private TrackActivity() {
    }

    /**
     * debuggable is updated on every call, so a later call still switches between full and simple
     * class names. The callbacks are registered only once.
     */
    public static synchronized void init(Application app, boolean isDebuggable) {
        debuggable = isDebuggable;
        if (initialized) {
            return;
        }
        initialized = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                record(activity, "created");
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                record(activity, "resumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                record(activity, "destroyed");
            }
        });
    }

    private static synchronized void record(Activity activity, String event) {
        String name = debuggable ? activity.getClass().getName() : activity.getClass().getSimpleName();
        // Destroy events and a repeat of the last activity stay out of the path. For example, A
        // created then A resumed gives the path "A", not "A->A". The detail queue still gets both
        // events.
        if (!"destroyed".equals(event) && !name.equals(path.peekLast())) {
            add(path, name);
        }
        // Each entry reads as "Name:event@ms", with milliseconds since boot from elapsedRealtime.
        add(detail, name + ":" + event + "@" + SystemClock.elapsedRealtime());
    }

    private static void add(Deque<String> records, String record) {
        records.addLast(record);
        if (records.size() > MAX_RECORDS) {
            records.removeFirst();
        }
    }

    /**
     * The activities shown, oldest first, as "A->B->C".
     */
    public static synchronized String getTrackPath() {
        return join(path);
    }

    /**
     * Each activity's creation, resumption and destruction with its time, oldest first.
     */
    public static synchronized String getTrackPathDetail() {
        return join(detail);
    }

    /**
     * Called only from the synchronized getters, so the queue cannot change while it is being
     * read.
     */
    private static String join(Deque<String> records) {
        StringBuilder builder = new StringBuilder();
        for (String record : records) {
            if (builder.length() > 0) {
                builder.append("->");
            }
            builder.append(record);
        }
        return builder.toString();
    }
}
