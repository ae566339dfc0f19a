/*
 * Collects cache directives as flags and second counts, and build() converts them into an OkHttp
 * CacheControl. noStore() returns the builder itself, so calls can be chained.
 */
package com.cyvetec.library.net.cache

import java.util.concurrent.TimeUnit

import okhttp3.CacheControl

/**
 * 构建 okhttp CacheControl
 */
class CacheControlBuilder {

    private var noCache = false
    private var noStoreFlag = false
    private var noTransform = false
    private var onlyIfCached = false
    private var immutable = false
    /**
     * -1 means "not set": toCacheControlBuilder skips any duration still at -1, so that directive
     * is left out.
     */
    private var maxAgeSeconds = -1
    private var maxStaleSeconds = -1
    private var minFreshSeconds = -1

    fun noStore(): CacheControlBuilder {
        noStoreFlag = true
        return this
    }

    fun build() : CacheControl{
        return toCacheControlBuilder().build()
    }

    /**
     * Each call starts a fresh CacheControl.Builder and applies only the directives that are set,
     * so build() can run repeatedly with the same result.
     */
    private fun toCacheControlBuilder(): CacheControl.Builder {

        val builder = CacheControl.Builder()

        if (noCache) {
            builder.noCache()
        }
        if (noStoreFlag) {
            builder.noStore()
        }
        if (onlyIfCached) {
            builder.onlyIfCached()
        }
        if (noTransform) {
            builder.noTransform()
        }
        if (immutable) {
            builder.immutable()
        }
        if (maxAgeSeconds != -1) {
            builder.maxAge(maxAgeSeconds, TimeUnit.SECONDS)
        }
        if (maxStaleSeconds != -1) {
            builder.maxStale(maxStaleSeconds, TimeUnit.SECONDS)
        }
        if (minFreshSeconds != -1) {
            builder.minFresh(minFreshSeconds, TimeUnit.SECONDS)
        }
        return builder
    }
}
