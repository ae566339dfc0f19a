package com.cyvetec.library.db;

/**
 * Work run on the database thread by DatabaseController.execute; its result goes to onCallback on
 * the main thread.
 */
public interface DaoProcessCallback<T> extends UIDaoCallback<T> {
    /**
     * Runs on the executor thread. Its return value, null included, becomes the callback's result.
     */
    T onProcess();
}
