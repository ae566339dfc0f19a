package com.cyvetec.libraryleak;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference to a watched object, with the random key KKRefWatcher tracks it by and the
 * object's display name.
 */
public final class KKKeyedWeakReference extends WeakReference<Object> {
    public final String key;
    public final String name;

    KKKeyedWeakReference(Object referent, String key, String name, ReferenceQueue<Object> referenceQueue) {
        // Registered with the queue, so this reference is enqueued once the referent is cleared.
        // All three arguments must be non-null.
        super(KKRefWatcher.checkNotNull(referent, "referent"), referenceQueue);
        this.key = KKRefWatcher.checkNotNull(key, "key");
        this.name = KKRefWatcher.checkNotNull(name, "name");
    }
}
