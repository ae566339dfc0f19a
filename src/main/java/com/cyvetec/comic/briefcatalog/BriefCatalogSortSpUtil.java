/*
 * Stores one sort type per key in the "brief_catalog_sort" store; a key never set reads as 1. Each
 * call gets the store from KvManager again.
 */
package com.cyvetec.comic.briefcatalog;

import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

class BriefCatalogSortSpUtil {

    private static IKvOperation getSp() {
        return KvManager.INSTANCE.getKeyValueOperation("brief_catalog_sort", KvMode.SINGLE_PROCESS_MODE);
    }

    public static int getSortType(String key) {
        return getSp().getInt(key, 1);
    }

    public static void setSortType(String key, int value) {
        getSp().putInt(key, value).apply();
    }

}
