package com.cyvetec.library.image.request.param

import android.net.Uri

/**
 * 手动设置的key
 */

interface KKCacheKey {
    /**
     * Returns a string representation of the cache key.
     */
    val key: String

    /**
     * Returns whether the key is associated to the passed uri.
     *
     * @param uri the uri to test
     * @return whether the key is associated to the uri
     */
    fun matchesUri(uri: Uri?): Boolean
}
