package com.belmedex.permission.source;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Source backed by a plain Context, which has no activity to receive results.
 */
public class ContextSource extends Source {

    private Context context;

    public ContextSource(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void startActivity(Intent intent) {
        // A non-Activity context has no task of its own, so starting an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any call with a request code always throws; callers holding a ContextSource must use
        // startActivity instead.
        throw new UnsupportedOperationException("Unsupported operation.");
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        PackageManager pm = context.getPackageManager();
        Class<?> self = pm.getClass();
        try {
            // The method is looked up on PackageManager by reflection; any failure, including a
            // missing method, ends in false.
            Method method = self.getMethod("shouldShowRequestPermissionRationale", String.class);
            if (!method.isAccessible()) method.setAccessible(true);
            return (Boolean) method.invoke(pm, permission);
        } catch (Exception ignored) {
        }
        return false;
    }

}
