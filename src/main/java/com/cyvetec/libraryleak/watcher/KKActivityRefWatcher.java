/*
 * Hooks activity destruction into leak detection: install registers application-wide lifecycle
 * callbacks that pass each destroyed activity to KKRefWatcher.watch, which checks two seconds
 * later whether it was collected.
 */
package com.cyvetec.libraryleak.watcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cyvetec.libraryleak.KKActivityLifecycleCallbacksAdapter;
import com.cyvetec.libraryleak.KKRefWatcher;

public final class KKActivityRefWatcher {
    private final Application application;
    private final KKRefWatcher refWatcher;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new KKActivityLifecycleCallbacksAdapter() {
        public void onActivityDestroyed(Activity activity) {
            KKActivityRefWatcher.this.refWatcher.watch(activity);
        }
    };

    public static void install(Context context, KKRefWatcher refWatcher) {
        // The application context is used because Application is what registers activity lifecycle
        // callbacks; the cast fails if getApplicationContext does not return an Application.
        Application application = (Application)context.getApplicationContext();
        KKActivityRefWatcher activityRefWatcher = new KKActivityRefWatcher(application, refWatcher);
        application.registerActivityLifecycleCallbacks(activityRefWatcher.lifecycleCallbacks);
    }

    private KKActivityRefWatcher(Application application, KKRefWatcher refWatcher) {
        this.application = application;
        this.refWatcher = refWatcher;
    }
}
