package com.minotia.sortpost.longpic.region.cache

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.LruCache

/**
 * Memory cache of decoded long-picture slices, keyed by the image path and the slice rect, and
 * bounded to an eighth of the heap.
 */
object BitmapCache {

    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    private fun key(rect: Rect, uri: String): String = "$uri#${rect.flattenToString()}"

    fun get(rect: Rect, uri: String): Bitmap? = cache.get(key(rect, uri))

    fun put(rect: Rect, uri: String, bitmap: Bitmap) {
        cache.put(key(rect, uri), bitmap)
    }
}
