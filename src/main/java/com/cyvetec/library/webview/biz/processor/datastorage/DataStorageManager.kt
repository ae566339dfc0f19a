/*
 * Static entry point for shared page data. It checks keys and values, then forwards them to a
 * DataStorageCache, here the in-memory one. Empty or oversized input is refused, and reads fall
 * back to "{}" so that a miss still yields an empty JSON object.
 */
package com.cyvetec.library.webview.biz.processor.datastorage

/**
 * 保存数据方法
 */
class DataStorageManager {

    companion object {

        /**
         * Only the memory cache is used, so saved data is lost when the process ends.
         */
        private var cache: DataStorageCache = DataStorageCacheMemory()

        /**
         * 限制数据存储长度 1M
         */
        private const val DATA_BYTE_MAX_LENGTH: Int = 1024 * 1024

        /**
         * 存储数据
         */
        fun save(key: String?, value: String?): Boolean {
            if (key.isNullOrEmpty() || value.isNullOrEmpty()) {
                return false
            }
            if (exceedsLimit(key)) {
                return false
            }
            // A value of 1,048,576 bytes or more is rejected, while 1,048,575 bytes is accepted.
            return if (exceedsLimit(value)) {
                false
            } else {
                cache.put(key, value)
            }
        }

        /**
         * 加载数据
         */
        fun load(key: String?): String {
            if (key.isNullOrEmpty()) {
                return "{}"
            }
            return if (exceedsLimit(key)) {
                "{}"
            } else {
                // A missing key returns the "{}" default.
                cache.get(key, "{}") ?: "{}"
            }
        }

        /**
         * 删除数据
         */
        fun delete(key: String?): Boolean {
            if (key.isNullOrEmpty()) {
                return false
            }
            return if (exceedsLimit(key)) {
                false
            } else {
                cache.remove(key)
            }
        }

        /**
         * 是否超出限制 1M
         */
        private fun exceedsLimit(data: String?): Boolean {
            // Counts UTF-8 bytes, so 300,000 three-byte Chinese characters (900,000 bytes) pass
            // and 350,000 (1,050,000 bytes) fail. Callers check for null first, which the cast
            // relies on.
            return (data as String).toByteArray().size >= DATA_BYTE_MAX_LENGTH
        }
    }
}
