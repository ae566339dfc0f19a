package com.cyvetec.android.arouter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Remembers which app version the cached route list was built for.
 */
public final class PackageUtils {
    private static final String SP_AROUTER_CACHE = "SP_AROUTER_CACHE";
    private static final String LAST_VERSION_NAME = "LAST_VERSION_NAME";
    private static final String LAST_VERSION_CODE = "LAST_VERSION_CODE";

    private PackageUtils() {
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True when no version was recorded yet or the installed one differs from it.
     */
    public static boolean isNewVersion(Context context, PackageInfo packageInfo) {
        if (packageInfo == null) {
            return true;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_AROUTER_CACHE, Context.MODE_PRIVATE);
        String versionName = packageInfo.versionName;
        return !String.valueOf(versionName).equals(sp.getString(LAST_VERSION_NAME, null))
                || packageInfo.versionCode != sp.getInt(LAST_VERSION_CODE, -1);
    }

    public static void updateVersion(Context context, PackageInfo packageInfo) {
        if (packageInfo == null) {
            return;
        }
        context.getSharedPreferences(SP_AROUTER_CACHE, Context.MODE_PRIVATE).edit()
                .putString(LAST_VERSION_NAME, String.valueOf(packageInfo.versionName))
                .putInt(LAST_VERSION_CODE, packageInfo.versionCode)
                .apply();
    }
}
