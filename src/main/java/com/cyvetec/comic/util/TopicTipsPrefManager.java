/*
 * A process-wide singleton that stores per-topic read counts in a single-process key-value store.
 * Creating the instance first removes three cache keys when the stored cache_version is 0 or
 * absent. After that, reads and writes go through keys of the form read_times_<topicId>.
 */
package com.cyvetec.comic.util;

import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

public final class TopicTipsPrefManager {

    private static TopicTipsPrefManager instance;

    private TopicTipsPrefManager() {
        resetCacheIfOutdated();
    }

    public static TopicTipsPrefManager getInstance() {
        // Creates the instance lazily on first use, checking again under the class lock before
        // constructing it.
        if (instance == null) {
            synchronized (TopicTipsPrefManager.class) {
                if (instance == null) {
                    instance = new TopicTipsPrefManager();
                }
            }
        }
        return instance;
    }

    private void resetCacheIfOutdated() {
        int cacheVersion = getPrefs().getInt("cache_version", 0);
        if (cacheVersion == 0) {
            // commit writes synchronously, so the keys are removed before getInstance returns the
            // new instance.
            getPrefs()
                    .remove("cache_last_topic_id")
                    .remove("cache_last_comic_id")
                    .remove("cache_successive_count")
                    .commit();
        }
    }

    private IKvOperation getPrefs() {
        // The store is fetched again on every call rather than held in a field.
        return KvManager.INSTANCE.getKeyValueOperation("pref_name_topic_tip_show_times", KvMode.SINGLE_PROCESS_MODE);
    }

    public int getReadTimes(long topicId) {
        // For example, topic 42 reads key read_times_42, which returns 0 until a count is stored.
        return getPrefs().getInt("read_times_" + topicId, 0);
    }

    public void setReadTimes(long topicId, int readTime) {
        // apply saves asynchronously, unlike the commit in resetCacheIfOutdated.
        getPrefs().putInt("read_times_" + topicId, readTime).apply();
    }
}
