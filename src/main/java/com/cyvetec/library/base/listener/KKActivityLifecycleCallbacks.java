package com.cyvetec.library.base.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Lifecycle callbacks of one activity: onDestroyed runs when that activity is destroyed, after
 * which the callbacks unregister themselves.
 */
public abstract class KKActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak so these callbacks, held by the Application, do not keep the activity alive.
     */
    private final WeakReference<Activity> activityRef;

    public KKActivityLifecycleCallbacks(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    protected abstract void onDestroyed();

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Callbacks fire for every activity of the app; only the tracked one counts.
        if (activity != activityRef.get()) {
            return;
        }
        // Unregistered before onDestroyed, so it runs at most once per registration.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        onDestroyed();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
