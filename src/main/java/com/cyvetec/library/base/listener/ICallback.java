package com.cyvetec.library.base.listener;

/**
 * Single-method callback that receives one result of type T.
 */
public interface ICallback<T> {
    void onCallback(T result);
}
