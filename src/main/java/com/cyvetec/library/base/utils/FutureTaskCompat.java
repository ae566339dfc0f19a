package com.cyvetec.library.base.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A result that one thread sets once and others wait for, with or without a time limit.
 */
public class FutureTaskCompat<T> {

    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T value;

    /** Sets the result and wakes the waiters; later calls are ignored. */
    public void set(T value) {
        // Locking makes the check and the write one step, so of two racing calls only the first
        // writes value.
        synchronized (latch) {
            if (latch.getCount() == 0) {
                return;
            }
            // value is written before countDown, so a waiter released by the latch sees it.
            this.value = value;
            latch.countDown();
        }
    }

    public boolean isDone() {
        return latch.getCount() == 0;
    }

    /** Waits for the result; null when the wait is interrupted. */
    public T get() {
        try {
            // A result that was set to null looks the same as an interrupted wait.
            latch.await();
            return value;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Waits up to timeoutMillis for the result, else returns defaultValue. */
    public T getOrDefault(long timeoutMillis, T defaultValue) {
        try {
            // A timeout of zero or less does not wait; it returns value only if already set.
            return latch.await(timeoutMillis, TimeUnit.MILLISECONDS) ? value : defaultValue;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return defaultValue;
        }
    }

    public T getWithTimeout(long timeoutMillis, T defaultValue) {
        return getOrDefault(timeoutMillis, defaultValue);
    }
}
