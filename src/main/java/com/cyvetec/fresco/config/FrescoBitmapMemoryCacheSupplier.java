/*
 * Supplies Fresco's decoded-bitmap memory cache limits, reading the total byte size from
 * ImageLoadManager on every get call.
 */
package com.cyvetec.fresco.config;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.cyvetec.fresco.ImageLoadManager;

public class FrescoBitmapMemoryCacheSupplier implements Supplier<MemoryCacheParams> {

    @Override
    public MemoryCacheParams get() {
        return getFrescoMemoryCache();
    }

    private MemoryCacheParams getFrescoMemoryCache() {
        // Arguments in order are total bytes, entry count, eviction-queue bytes, eviction-queue
        // entries and per-entry bytes; only the first two actually limit the cache.
        return new MemoryCacheParams(
                ImageLoadManager.getInstance().getMaxMemoryCacheSize(),
                128,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }
}
