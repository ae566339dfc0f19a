package com.cyvetec.comic.lib.message.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

public final class Utility {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String cachedString = null;

    /**
     * Returns true if the collection is null or has no elements.
     *
     * @param collection the collection
     * @return true if the collection is null or empty, otherwise false
     */
    @Deprecated
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }


    public static boolean isActivityGone(Activity activity) {
        // isDestroyed exists only from API 17, so older devices check just null and finishing.
        return activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }

}
