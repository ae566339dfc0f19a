/*
 * Process-wide registry that collects Fresco memory trimmables and forwards each trim request to
 * all of them, in registration order.
 */
package com.cyvetec.fresco.config;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrescoMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

    private static FrescoMemoryTrimmableRegistry sInstance;

    private List<MemoryTrimmable> trimmables;

    private FrescoMemoryTrimmableRegistry() {
        // A copy-on-write list lets trim iterate while other threads register or unregister
        // without a ConcurrentModificationException; the loop sees the list as it was when
        // iteration began.
        trimmables = new CopyOnWriteArrayList<>();
    }

    public static synchronized FrescoMemoryTrimmableRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new FrescoMemoryTrimmableRegistry();
        }
        return sInstance;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        if (trimmables == null) return;
        trimmables.add(trimmable);
    }

    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        if (trimmables == null) return;
        trimmables.remove(trimmable);
    }

    /**
     * Every trimmable receives the same trim type; one that throws stops the loop for the
     * remaining ones.
     */
    public void trim(MemoryTrimType trimType) {
        for (MemoryTrimmable trimmable : trimmables) {
            trimmable.trim(trimType);
        }
    }

}
