package com.cyvetec.library.base.utils;

/**
 * A value made by {@link #onInit()} on the first {@link #get()}, once, thread-safely.
 */
public abstract class LazyObject<T> {

    /**
     * Written after value under the lock, so a reader that sees true here also sees value.
     */
    private volatile boolean initialized;
    private T value;

    public T get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // A null from onInit is kept too; onInit is not called again until reset.
                    value = onInit();
                    initialized = true;
                }
            }
        }
        return value;
    }

    /** Replaces the value; later get() calls return it without calling onInit(). */
    public void set(T value) {
        synchronized (this) {
            this.value = value;
            initialized = true;
        }
    }

    /** Drops the value, so the next get() calls onInit() again. */
    public void reset() {
        synchronized (this) {
            initialized = false;
            value = null;
        }
    }

    protected abstract T onInit();
}
