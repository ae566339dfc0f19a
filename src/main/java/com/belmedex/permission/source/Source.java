package com.belmedex.permission.source;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Common view of an Activity, fragment or Context for starting screens and checking permission and
 * notification state.
 */
public abstract class Source {

    public abstract Context getContext();

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract boolean shouldShowRequestPermissionRationale(String permission);

    private String packageName;

    public String getPackageName() {
        // The package name and system services are fetched once and cached, so getContext must
        // return a usable context at first call.
        if (packageName == null) {
            packageName = getContext().getApplicationContext().getPackageName();
        }
        return packageName;
    }

    private AppOpsManager appOpsManager;
    private AppOpsManager getAppOpsManager() {
        if (appOpsManager == null) {
            appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
        }
        return appOpsManager;
    }

    private NotificationManager notificationManager;
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Check if notifications are enabled for this application.
     *
     * @return true if notifications are enabled for this application
     */
    public final boolean areNotificationsEnabled() {
        // From N the NotificationManager answers directly; from KitKat up to N the app op is
        // checked by reflection; older versions always report enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getNotificationManager().areNotificationsEnabled();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return isOpAllowed("OP_POST_NOTIFICATION");
        }
        return true;
    }


    private boolean isOpAllowed(String op) {
        Context context = getContext();
        ApplicationInfo appInfo = context.getApplicationInfo();
        int uid = appInfo.uid;
        // Starts as true, so any reflection failure below reports the op as allowed.
        boolean allowed = true;
        try {
            Method checkOpNoThrowMethod = AppOpsManager.class.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = AppOpsManager.class.getDeclaredField(op);
            // The op constant is a static field, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            int result = (int) checkOpNoThrowMethod.invoke(getAppOpsManager(), value, uid, getPackageName());
            allowed = (result == AppOpsManager.MODE_ALLOWED) || result == 4;
        } catch (Throwable e) {
            // Ignore
        }
        return allowed;
    }

}
