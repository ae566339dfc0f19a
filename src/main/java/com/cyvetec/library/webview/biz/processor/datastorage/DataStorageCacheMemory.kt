/*
 * In-memory DataStorageCache backed by one LruCache held in the companion object, so every
 * instance shares the same entries, and they last only as long as the process. Null keys or values
 * are refused instead of stored.
 */
package com.cyvetec.library.webview.biz.processor.datastorage

import android.util.LruCache

class DataStorageCacheMemory : DataStorageCache {

    companion object{
        // 最大 10 M
        private var maxSize : Int = 10*1024*1024
        private var cache = object : LruCache<String, String>(maxSize) {
            override fun sizeOf(key: String, value: String): Int {
                // Weighs each entry by the UTF-8 bytes of its value, so the 10 MiB cap counts
                // bytes. Least recently used entries are evicted past that cap.
                return value.toByteArray().size
            }
        }
    }

    override fun put(key: String?, value: String?): Boolean {
        return if(null != key && null != value){
            cache.put(key, value)
            true
        } else {
            false
        }
    }

    /**
     * The default is returned for a null key and for a key that holds no value.
     */
    override fun get(key: String?, defaultValue: String?): String? {
        return if(null != key){
            cache.get(key) ?: defaultValue
        } else{
            defaultValue
        }
    }

    override fun remove(key: String?): Boolean {
        return if(null != key){
            cache.remove(key)
            true
        } else {
            false
        }
    }
}
