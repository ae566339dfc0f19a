/*
 * Keeps the book-shelf screen's small persistent settings. The last tab index and last request
 * time go through PreferenceStorageUtil, while the filter-guide flag and the generic boolean
 * helpers use a separate single-process key-value store. Values in one backend cannot be read
 * through the other.
 */
package com.cyvetec.user.bookshelf.kv

import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode
import com.cyvetec.library.tracker.util.PreferenceStorageUtil

/**
 * 收藏页面SharedPreferences
 */
object BookShelfSPUtil {
    private const val KEY_LAST_TAB_INDEX = "key_book_shelf_last_tab_index"

    /**
     * Created when the object first loads, and used only by getBoolean and putBoolean.
     */
    private val kvOperation: IKvOperation = KvManager.getKeyValueOperation("com_cyvetec_comic_android", KvMode.SINGLE_PROCESS_MODE)

    fun setLastTabIndex(tabIndex: Int) {
        PreferenceStorageUtil.setValue(KEY_LAST_TAB_INDEX, tabIndex)
    }

    fun getLastTabIndex(): Int {
        // Returns -1 when no tab has been saved, so callers must treat -1 as having no saved tab.
        return PreferenceStorageUtil.getIntValue(KEY_LAST_TAB_INDEX, -1)
    }

    var lastRequestTime: Long
        get() = PreferenceStorageUtil.getLongValue("key_bookshelf_last_request_time", 0L)
        set(requestTime) {
            // Negative times are ignored, so the stored value stays at its last non-negative value
            // or at the default of 0.
            if (requestTime < 0) return
            PreferenceStorageUtil.setValue("key_bookshelf_last_request_time", requestTime)
        }

    private const val KV_KEY_FILTER_GUIDE = "key_book_shelf_filter_guide"

    fun isFilterGuideShown() = getBoolean(KV_KEY_FILTER_GUIDE, false)

    fun markFilterGuideShown() {
        putBoolean(KV_KEY_FILTER_GUIDE, true)
    }

    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return kvOperation.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String?, value: Boolean) {
        // The write goes through apply() on the object that putBoolean returns.
        kvOperation.putBoolean(key, value).apply()
    }
}
