/*
 * Process-wide registry that stores Fresco disk trimmables in a copy-on-write list. Registering
 * and unregistering change the list, but trim has an empty body, so the stored trimmables are held
 * and never trimmed from here.
 */
package com.cyvetec.fresco.config;

import com.facebook.common.disk.DiskTrimmable;
import com.facebook.common.disk.DiskTrimmableRegistry;
import com.facebook.common.memory.MemoryTrimType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

 public class FrescoDiskTrimmableRegistry implements DiskTrimmableRegistry {

    private static FrescoDiskTrimmableRegistry sInstance;

    private List<DiskTrimmable> trimmables;

    private FrescoDiskTrimmableRegistry() {
        trimmables = new CopyOnWriteArrayList<>();
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot
     * create two registries.
     */
    public static synchronized FrescoDiskTrimmableRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new FrescoDiskTrimmableRegistry();
        }
        return sInstance;
    }

    @Override
    public void registerDiskTrimmable(DiskTrimmable trimmable) {
        if (trimmables == null) return;
        trimmables.add(trimmable);
    }

    public void unregisterDiskTrimmable(DiskTrimmable trimmable) {
        if (trimmables == null) return;
        trimmables.remove(trimmable);
    }

     // Disk trimming is intentionally not performed.
     public void trim(MemoryTrimType trimType) {
    }

}
