package com.cyvetec.comic.danmaku.callback;

/**
 * Single-result callback. onResult receives whatever value of type T the caller produces.
 */
public interface Callback<T> {

    void onResult(T data);
}
