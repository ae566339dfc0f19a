package com.cyvetec.library.db;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * A UI callback that holds its Context weakly and is skipped once the context is gone or its
 * activity is finishing.
 */
public abstract class NoLeakDaoContextCallback<T> implements UIDaoCallback<T> {

    private final WeakReference<Context> contextRef;

    public NoLeakDaoContextCallback(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public boolean isValid() {
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }
        // An Activity also counts as gone once it is destroyed. Any other Context stays valid for
        // as long as it is reachable.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
