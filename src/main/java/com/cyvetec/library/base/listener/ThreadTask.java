package com.cyvetec.library.base.listener;

/**
 * Work for ThreadPoolUtils.execute: doInBackground runs on the pool, onResult gets its result on
 * the main thread.
 */
public interface ThreadTask<T> {
    T doInBackground();

    /**
     * Called on the main thread, so it may touch views.
     */
    void onResult(T result);
}
