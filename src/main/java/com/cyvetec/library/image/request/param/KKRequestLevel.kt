package com.cyvetec.library.image.request.param

/**
 * Ordered from the deepest source to the shallowest cache; keep that order when adding levels.
 */
enum class KKRequestLevel {
    /** Fetch from the full request level (from network or local file)  */
    FULL_FETCH,

    /** Fetch from disk cache  */
    DISK_CACHE,

    /** Fetch from encoded memory cache  */
    ENCODED_MEMORY_CACHE,

    /** Fetch from bitmap memory cache  */
    BITMAP_MEMORY_CACHE
}
