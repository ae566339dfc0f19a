/*
 * Keeps one process-wide list of listeners and passes page enter and finish actions to them.
 * Callers register and unregister a callback, and notifyAction delivers each event to every
 * registered callback, in registration order, on the calling thread.
 */
package com.cyvetec.comic.hybrid.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HybridCallbackManager {
    private static final String TAG = HybridCallbackManager.class.getSimpleName();
    /**
     * A callback that unregisters itself during notifyAction does not break the loop, because the
     * loop walks a snapshot of this list and the lock is reentrant for the same thread.
     */
    private final List<HybridCallback> callbacks = new CopyOnWriteArrayList<>();
    private static HybridCallbackManager instance;

    public enum HybridForwardAction {
        enterAc,
        finishAc;
    }

    public interface HybridCallback {
        void onForwardAction(HybridForwardAction event);
    }

    private HybridCallbackManager() {
    }

    public static HybridCallbackManager getInstance() {
        if (instance == null) {
            synchronized (HybridCallbackManager.class) {
                if (instance == null) {
                    instance = new HybridCallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null and already-registered callbacks are ignored, so a listener is called at most once per
     * event.
     */
    public void registerCallback(HybridCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            if (callbacks.contains(callback)) {
                return;
            }
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(HybridCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                return;
            }
            callbacks.remove(callback);
        }
    }

    public void notifyAction(HybridForwardAction event) {
        synchronized (callbacks) {
            for (HybridCallback notifyCallback : callbacks) {
                notifyCallback.onForwardAction(event);
            }
        }
    }
}
