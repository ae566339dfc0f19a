package com.cyvetec.library.db;

import java.lang.ref.WeakReference;

/**
 * A UI callback that holds its page weakly and is skipped once the page is gone or finishing.
 */
public abstract class NoLeakDaoCallback<T> implements UIDaoCallback<T> {

    private final WeakReference<OnFinish> ownerRef;

    public NoLeakDaoCallback(OnFinish owner) {
        ownerRef = new WeakReference<>(owner);
    }

    /**
     * Checked on the main thread just before onCallback. False once the owner has been collected
     * or is finishing.
     */
    public boolean isValid() {
        OnFinish owner = ownerRef.get();
        return owner != null && !owner.isFinishing();
    }
}
