/*
 * Reads and writes the application's default SharedPreferences by key through static methods, and
 * keeps a pair of launch counters where the total can be seeded from a version value. The
 * preferences object is taken from Global's application on first use and cached, so the methods
 * share one instance. Writes go through apply, which returns before the disk write, except
 * putIntCommit, which uses commit.
 */
package com.cyvetec.library.businessbase.storage.kv;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyvetec.library.base.Global;

/**
 * SharePreference工具类
 *
 */
@Deprecated
public class DefaultSharePrefUtil {

    /**
     * Null until the first getPrefs call fills it.
     */
    private static SharedPreferences prefs;

    private static final SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(Global.getApplication());
        }
        return prefs;
    }

    public static boolean getBoolean(String key, boolean defaultVaule) {
        final SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(key, defaultVaule);
    }

    public static void putBoolean(String key, boolean value) {
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static String getString(String key, String defaultVaule) {
        final SharedPreferences prefs = getPrefs();
        return prefs.getString(key, defaultVaule);
    }

    public static void putString(String key, String value) {
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * commit writes on the calling thread and returns once the value is stored, unlike the apply
     * used by the other setters.
     */
    public static void putIntCommit(String key, int value) {
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void putLong(String key, long value) {
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static long getLong(String key, long defaultVaule) {
        final SharedPreferences prefs = getPrefs();
        return prefs.getLong(key, defaultVaule);
    }

    public static void putInt(String key, int value) {
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultVaule) {
        final SharedPreferences prefs = getPrefs();
        return prefs.getInt(key, defaultVaule);
    }

    /**
     * mContext is only checked for null; the file cleared is always the one from Global's
     * application, and every key goes, launch counters included.
     */
    public static void clear(Context mContext) {
        if (mContext == null) {
            return;
        }
        final SharedPreferences.Editor edit = getPrefs().edit();
        edit.clear();
        edit.apply();
    }

    public static void setAppTotalLaunchCount(int count) {
        getPrefs().edit().putInt(AppTotalLaunchCountKey, count).apply();
    }

    public static int getAppTotalLaunchCount() {
        return getPrefs().getInt(AppTotalLaunchCountKey, 0);
    }

    /**
     * 总启动次数尚未记录时，用启动次数版本值初始化
     */
    public static void migrateLaunchCount() {
        // A total of 0 or below counts as unrecorded: with total 0 and version 5 the total becomes
        // 5, while a total of 3 stays 3; if the version is also unset the total is written as 0.
        if (getAppTotalLaunchCount() <= 0) {
            setAppTotalLaunchCount(getLaunchCountVersion());
        }
    }

    private static final String AppLaunchCountVersionParamKey = "app_launch_count_version";
    private static final String AppTotalLaunchCountKey = "key_app_total_launch_count";

    public static int getLaunchCountVersion() {
        return getInt(AppLaunchCountVersionParamKey);
    }

    public static void setLaunchCountVersion(int version) {
        putInt(AppLaunchCountVersionParamKey, version);
    }
}
