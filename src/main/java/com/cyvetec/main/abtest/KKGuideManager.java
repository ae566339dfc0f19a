/*
 * Keeps one process-wide list of weakly referenced guide dismiss listeners and dismisses them
 * together. dismissAll notifies each listener that has not been collected, then empties the list.
 */
package com.cyvetec.main.abtest;

import com.cyvetec.guideview.GuideView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导管理器
 */
public class KKGuideManager {
    /**
     * Weak references let a listener be garbage collected while it is still in the list. Entries
     * whose referent is already cleared are skipped in dismissAll.
     */
    private final List<WeakReference<GuideView.OnDismissListener>> dismissListeners = new ArrayList<>();

    public static KKGuideManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Fields of an interface are static and final, so INSTANCE is created the first time Instance
     * is accessed. This gives lazy single-instance creation without explicit locking.
     */
    private interface Instance {
        KKGuideManager INSTANCE = new KKGuideManager();
    }

    public void dismissAll() {
        for (WeakReference<GuideView.OnDismissListener> weakReference : dismissListeners) {
            if (weakReference.get() != null) {
                weakReference.get().onDismiss();
            }
        }
        // The list is cleared after the loop ends, not while the for-each iterator is walking it.
        // This avoids a ConcurrentModificationException.
        dismissListeners.clear();
    }
}
