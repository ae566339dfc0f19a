/*
 * Checks whether the package of the top activity in the first task from
 * ActivityManager.getRunningTasks(1) equals a given package name. Any Throwable, a null list or an
 * empty list gives false. The input is logged only when LogUtil.enabled is set.
 */
package com.cyvetec.app;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.util.LogUtil;

import java.util.List;

public class RecentAppManager {
    private static final String TAG = "KKMH" + RecentAppManager.class.getSimpleName();

    public static boolean isTopApp(String packName) {
        if (LogUtil.enabled) {
            Log.i(TAG, "isActivityApp : " + packName);
        }
        try {
            ActivityManager activityManager = (ActivityManager) Global.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                // TextUtils.equals treats two nulls as equal, so a null package name matches only
                // a null top package.
                return TextUtils.equals(packName, list.get(0).topActivity.getPackageName());
            }
        } catch (Throwable th) {
            Log.e(TAG, th.toString());
        }
        return false;
    }
}
