/*
 * Hands out one OkHttpClientCache per business id and creates it on first request, so callers with
 * the same id share a pool and dispatcher.
 */
package com.cyvetec.library.net.client.ok

import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * OkHttpClient manager
 *
 * Manage all {ConnectionPool} and {Dispatcher}
 *
 */

object OkHttpClientCacheManager {

    private val cacheMap: ConcurrentHashMap<String, OkHttpClientCache> = ConcurrentHashMap()

    /**
     * Synchronized, so concurrent first requests for one id store a single cache. A null or empty
     * id maps to one shared fallback key.
     */
    @Synchronized
    fun getCache(bizId: String?): OkHttpClientCache {
        val cacheId: String
        if (!TextUtils.isEmpty(bizId)) {
            cacheId = bizId!!
        } else {
            cacheId = "unSpecifiedBizId"
        }
        var cache = cacheMap[cacheId]
        if (cache == null) {
            cache = OkHttpClientCache()
            cacheMap.put(cacheId, cache)
        }
        return cache
    }

}
