package com.cyvetec.comic.danmaku.dispatcher;

/**
 * A repeating job of the danmaku dispatcher thread, keyed by its type.
 */
public interface IDispatchEvent {

    int getEventType();

    /**
     * Runs the job once.
     *
     * @return true to run it again after getDelay()
     */
    boolean dispatch();

    /**
     * The wait before the next run, used when dispatch returns true.
     */
    long getDelay();

    void release();
}
