/*
 * Static accessors over a separate key-value store, fetched from KvManager in single-process mode
 * on each call rather than held in a field. Each setter writes and applies in one chain. Getters
 * fall back to the caller's default, or to false or 0 for the named keys, when a key is missing.
 * With a non-null context, clearAll removes every key in this store, after which
 * isDeviceLevelReported returns false again.
 */
package com.cyvetec.storage.kv;

import android.content.Context;

import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

/**
 * Accessors for the "com_cyvetec_comic_pref1_3Dwevn309845uf2" store, which is kept apart from
 * PreferencesStorageUtil's store.
 */
public final class SharePrefUtil1 {

    // AppKey:com_cyvetec_comic_pref1_3Dwevn309845uf2
    // 本地普通值随机存储

    private static IKvOperation getKvOperation(){
        // Looked up on each call, so every accessor goes through KvManager with the same store
        // name and mode.
        return KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_pref1_3Dwevn309845uf2", KvMode.SINGLE_PROCESS_MODE);
    }

    /**
     * 清除SP
     */
    public static void clearAll(Context context) {
        if (context == null){
            return;
        }
        // Uses the same store name and mode as getKvOperation, so it clears the store the other
        // methods read.
        IKvOperation operation = KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_pref1_3Dwevn309845uf2", KvMode.SINGLE_PROCESS_MODE);
        operation.clear();
        operation.apply();
    }

    public static boolean getBoolean(String key,boolean defVal){
        return getKvOperation().getBoolean(key,defVal);
    }

    public static void setBoolean(String key,boolean value) {
        getKvOperation().putBoolean(key,value).apply();
    }

    private static final String DEVICE_LEVEL_REPORTED = "device_level_reported";
    public static void markDeviceLevelReported() {
        getKvOperation().putBoolean(DEVICE_LEVEL_REPORTED,true).apply();
    }

    public static boolean isDeviceLevelReported() {
        return getKvOperation().getBoolean(DEVICE_LEVEL_REPORTED, false);
    }

    private static final String KEY_HOME_FAV_LAST_REFRESH_TIME = "key_home_fav_last_refresh_time";
    public static long getHomeFavLastRefreshTime() {
        return getKvOperation().getLong(KEY_HOME_FAV_LAST_REFRESH_TIME, 0);
    }

    public static void setHomeFavLastRefreshTime(long refreshTime) {
        // Negative times are ignored, leaving the previous value in place (0 if never set).
        if (refreshTime < 0) {
            return;
        }
        getKvOperation().putLong(KEY_HOME_FAV_LAST_REFRESH_TIME,refreshTime).apply();

    }

}
