package com.cyvetec.comic.infinitecomic.callback;

/**
 * Result of a reader data load: onSuccess with the data, onComplete when the load is over.
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    /**
     * Marks the end of the load whatever its outcome, so cleanup belongs here.
     */
    void onComplete();
}
