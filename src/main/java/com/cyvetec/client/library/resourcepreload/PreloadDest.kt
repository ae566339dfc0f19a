package com.cyvetec.client.library.resourcepreload

/**
 * Where a preloaded resource is kept; DEFAULT lets the preload manager choose.
 */
enum class PreloadDest {
    DEFAULT,
    MEMORY,
    DISK
}
