/*
 * String key-value store: put and remove report whether they acted, and get falls back to a
 * default.
 */
package com.cyvetec.library.webview.biz.processor.datastorage

/**
 * 临时缓存
 */
interface DataStorageCache {

    companion object {}

    /**
     * 存储数据
     */
    fun put(key: String?, value: String?) : Boolean

    /**
     * 获取数据
     */
    fun get(key: String?, defaultValue: String?) : String?


    fun remove(key: String?) : Boolean
}
