/*
 * Supplies Fresco's encoded-image memory cache limits with the same values as the bitmap cache
 * supplier: the byte size read from ImageLoadManager on each get, 128 entries, and every other
 * limit unbounded.
 */
package com.cyvetec.fresco.config;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.cyvetec.fresco.ImageLoadManager;

public class FrescoEncodedMemoryCacheSupplier implements Supplier<MemoryCacheParams> {

    @Override
    public MemoryCacheParams get() {
        return getFrescoEncodedMemoryCache();
    }

    public MemoryCacheParams getFrescoEncodedMemoryCache() {
        return new MemoryCacheParams(
                ImageLoadManager.getInstance().getMaxMemoryCacheSize(),
                128,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }
}
