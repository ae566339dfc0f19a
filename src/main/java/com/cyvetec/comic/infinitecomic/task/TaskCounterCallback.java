package com.cyvetec.comic.infinitecomic.task;

public interface TaskCounterCallback {

    /**
     * Receives the counter's value once counting has finished.
     */
    void onCountFinished(long value);
}
