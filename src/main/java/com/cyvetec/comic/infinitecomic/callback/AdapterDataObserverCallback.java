package com.cyvetec.comic.infinitecomic.callback;

/**
 * Called by the infinite adapter when an item it was asked to change or insert has changed.
 */
public interface AdapterDataObserverCallback<T> {

    /**
     * Receives the item itself, not its adapter position.
     */
    void onChanged(T t);
}
