package com.cyvetec.client.library.danmakuapi.danmu.callback;

import com.cyvetec.client.library.danmakuapi.danmu.exception.DanmakuException;

/**
 * Result of a danmaku request.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    /**
     * The failure's cause arrives as a DanmakuException.
     */
    void onFailure(DanmakuException exception);
}
