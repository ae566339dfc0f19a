/*
 * Wraps one key-value store, opened once when the class loads, behind static typed setters and
 * getters for boolean, int, long, float and String. Each setter writes through the shared
 * kvOperation and applies at once. Each getter returns the stored value or a caller-supplied
 * default. The key constants name the entries the tracker reads and writes, all kept in the one
 * store named by PREFERENCES_NAME.
 */
package com.cyvetec.library.tracker.util;

import android.text.TextUtils;

import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

/**
 * Assistant class for changing shared preferences.
 */

public class PreferenceStorageUtil {
    /**
     * Opened in single-process mode and shared by every method. Naming PREFERENCES_NAME before its
     * declaration still works because a static final String constant is inlined at compile time,
     * so the name is never read unset.
     */
    private static IKvOperation kvOperation = KvManager.INSTANCE.getKeyValueOperation(
            PreferenceStorageUtil.PREFERENCES_NAME,
            KvMode.SINGLE_PROCESS_MODE);

    /**
     * These keys all live in the same store, so a name reused across value types would make two
     * entries collide.
     */
    public static final String KEY_START_APP = "kk_track_start_app_time";
    public static final String KEY_END_APP = "kk_track_end_app_time";

    public static final String KEY_OPEN_APP_DATE_TIME = "kk_open_app_date_time";
    public static final String KEY_TRACK_VIEWER_OPEN = "key_track_viewer_open";

    public static final String KEY_KUMODEL_HOLDER_RECORD_CONSOLE_ENABLE =
            "key_kumodel_holder_record_console_enable";

    public static final String KEY_TRACK_SAMPLING_ENABLE = "key_track_sampling_enable";
    public static final String KEY_LAST_TRACK_EVENT_TIME = "key_last_track_event_time";
    public static final String KEY_TRACK_UUID = "key_track_uuid";
    public static final String PREFERENCES_NAME = "com_cyvetec_comic_android";
    public static final String KEY_VERSION_CODE = "key_version_code";
    public static final String KEY_APP_LAUNCH_TIME = "key_app_launch_time";

    /**
     * 数据缓存类 新建或修改数据
     *
     * @param key   传入key
     * @param value 传入值
     */
    public static void setValue(String key, boolean value) {
        // TextUtils.isEmpty counts null as empty, so a null or "" key makes this a silent no-op,
        // and the same holds for the other setValue overloads.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Writes go through apply on each call, so two setValue calls with the same key leave the
        // later value.
        kvOperation.putBoolean(key, value).apply();
    }

    public static void setValue(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        kvOperation.putInt(key, value).apply();
    }

    public static void setValue(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        kvOperation.putLong(key, value).apply();
    }

    public static void setValue(String key, float value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        kvOperation.putFloat(key, value).apply();
    }

    public static void setValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        kvOperation.putString(key, value).apply();
    }


    /**
     * 数据缓存类 get数据
     *
     * @param key 传入key
     */
    public static boolean getBooleanValue(String key) {
        // A key that was never written reads as false, the same as one stored false.
        return getBooleanValue(key, false);
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        if (TextUtils.isEmpty(key)) {
            // A null or empty key returns the default without touching the store.
            return defValue;
        }
        return kvOperation.getBoolean(key, defValue);
    }

    public static int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public static int getIntValue(String key, int defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        return kvOperation.getInt(key, defValue);
    }

    public static long getLongValue(String key) {
        // The int literal 0 widens to 0L, so a missing key yields 0L.
        return getLongValue(key, 0);
    }

    public static long getLongValue(String key, long defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        return kvOperation.getLong(key, defValue);
    }

    public static float getFloatValue(String key) {
        // The 0 widens to 0f, so a missing key yields 0.0f.
        return getFloatValue(key, 0);
    }

    public static float getFloatValue(String key, float defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        return kvOperation.getFloat(key, defValue);
    }

    public static String getStringValue(String key) {
        // Passes null as the default, so a missing key returns null rather than an empty string.
        return kvOperation.getString(key, (String) null);
    }

    public static String getStringValue(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return kvOperation.getString(key, defaultValue);
    }
}
