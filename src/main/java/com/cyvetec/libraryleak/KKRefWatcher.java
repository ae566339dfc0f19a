/*
 * Detects objects that stay reachable after they should have been released. watch tags an object
 * with a random key held in retainedKeys and wraps it in a keyed reference registered with a
 * shared ReferenceQueue. Two seconds later a task posted through ThreadPoolUtils drains the queue
 * and removes the keys whose references were enqueued. If the key is still there, it asks the GC
 * trigger to collect, drains again, and reports the reference to the callback as leaked if the key
 * remains.
 */
package com.cyvetec.libraryleak;

import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;

import java.lang.ref.ReferenceQueue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public final class KKRefWatcher {
    private KKGcTrigger gcTrigger;
    private WathcherCallBack callBack;
    private Set<String> retainedKeys;
    private ReferenceQueue<Object> queue;

    static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        } else {
            return value;
        }
    }

    KKRefWatcher(KKGcTrigger trigger, WathcherCallBack callBack) {
        this.gcTrigger = checkNotNull(trigger, "gcTrigger");
        this.callBack = checkNotNull(callBack, "callBack");
        this.retainedKeys = new CopyOnWriteArraySet();
        this.queue = new ReferenceQueue();
    }

    public void watch(Object ref) {
        checkNotNull(ref, "watchedReference");
        String refName = ref.toString();
        String key = UUID.randomUUID().toString();
        if (refName.contains("ReportFragment")){
            return;
        }
        try{
            // refName keeps only the part before any '{' or '@'; for example, 'MainActivity@1a2b'
            // becomes 'MainActivity'.
            refName = refName.split("\\{")[0];
            refName = refName.split("@")[0];
        }catch (Exception e){
            LogUtils.error(e.getMessage());
        }

        this.retainedKeys.add(key);
        final KKKeyedWeakReference reference = new KKKeyedWeakReference(ref, key, refName, this.queue);
        this.ensureGone(reference);
    }

    void ensureGone(final KKKeyedWeakReference reference) {
        ThreadPoolUtils.postDelayed(new Runnable() {
            public void run() {
                KKRefWatcher.this.removeStaleReferences();
                if (KKRefWatcher.this.isGone(reference)) {
                    return;
                }

                KKRefWatcher.this.gcTrigger.runGc();
                KKRefWatcher.this.removeStaleReferences();
                if (!KKRefWatcher.this.isGone(reference)) {
                    KKRefWatcher.this.callBack.onLeaked(reference);
                }
            }
        }, 2000L);
    }

    private boolean isGone(KKKeyedWeakReference reference) {
        return !this.retainedKeys.contains(reference.key);
    }

    /**
     * Drains the reference queue. Each enqueued reference means its object was collected, so its
     * key is removed and isGone becomes true; references whose keys are not tracked are skipped.
     */
    private void removeStaleReferences() {
        while(true) {
            KKKeyedWeakReference ref;
            do {
                if ((ref = (KKKeyedWeakReference)this.queue.poll()) == null) {
                    return;
                }
            } while(!this.retainedKeys.contains(ref.key));

            this.retainedKeys.remove(ref.key);
        }
    }

    interface WathcherCallBack {
        void onLeaked(KKKeyedWeakReference ref);
    }
}
