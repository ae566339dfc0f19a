package com.cyvetec.comic.infinitecomic.scroll;

import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the scroll callbacks of a reader list; subclasses turn the list's events into them.
 */
public abstract class BaseInfiniteScrollListener {

    /**
     * Copy-on-write so listeners can be added or removed while the list is being iterated.
     */
    protected final List<HorizontalScrollCallBack> listeners = new CopyOnWriteArrayList<>();

    public void addListener(InfiniteScrollCallBackImpl listener) {
        // Null is ignored, and each listener is held at most once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addAllListeners(List<InfiniteScrollCallBackImpl> list) {
        if (list == null) {
            return;
        }
        for (InfiniteScrollCallBackImpl listener : list) {
            addListener(listener);
        }
    }

    public void removeListener(InfiniteScrollCallBackImpl listener) {
        listeners.remove(listener);
    }

    public abstract void onTouch(MotionEvent event);
}
