package com.cyvetec.library.base.utils;

import java.lang.ref.WeakReference;

/**
 * A Runnable that holds its owner (a page or context) weakly; run() reads it with getOwner(),
 * which is null once the owner is collected.
 */
public abstract class NoLeakRunnable<T> implements Runnable {

    private WeakReference<T> ownerRef;

    public NoLeakRunnable(T owner) {
        ownerRef = new WeakReference<>(owner);
    }

    /**
     * Returns null once the owner has been collected, so run() must check before each use.
     */
    public T getOwner() {
        return ownerRef.get();
    }

    public void setOwner(T owner) {
        ownerRef = new WeakReference<>(owner);
    }

    public T getRef() {
        return getOwner();
    }
}
