package com.cyvetec.library.ad.model

/**
 * 多个广告源的加载方式：并发或依次加载
 */
enum class LoadStrategy {
    Concurrent,
    /**
     * Serialized tries one source at a time.
     */
    Serialized
}
