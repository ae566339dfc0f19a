package com.cyvetec.comic.library.history.db;

import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

/**
 * Static accessors for history sync values kept in a single-process key-value store.
 */
public class PreferencesStorageUtil {
    private static IKvOperation preferences = KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_android", KvMode.SINGLE_PROCESS_MODE);

    public static void setLastTimestamp(long lastTimestamp) {
        // apply is used so the write does not block the caller, unlike saveSyncMerge.
        preferences.putLong("key_sync_topic_history_last_timestamp_change_to_daoroomdb", lastTimestamp).apply();
    }

    public static long getLastTimestamp() {
        // Returns 0 when no timestamp has been saved yet.
        return preferences.getLong("key_sync_topic_history_last_timestamp_change_to_daoroomdb", 0L);
    }

    public static boolean saveSyncMerge(boolean mergeValue) {
        // commit writes synchronously and its boolean result is returned to the caller.
        return preferences.putBoolean("key_sync_topic_history_merge", mergeValue).commit();
    }
}
