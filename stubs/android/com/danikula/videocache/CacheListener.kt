// Stand-in for AndroidVideoCache (com.danikula.videocache): told how much of a URL is cached.
package com.danikula.videocache

import java.io.File

interface CacheListener {
    fun onCacheAvailable(cacheFile: File?, url: String?, percentsAvailable: Int)
}
