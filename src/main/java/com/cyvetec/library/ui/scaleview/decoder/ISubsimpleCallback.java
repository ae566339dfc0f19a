package com.cyvetec.library.ui.scaleview.decoder;

/**
 * 解码结果回调
 */
public interface ISubsimpleCallback<T> {
    /**
     * Receives the value a decode produced; T is chosen by each user of the interface.
     */
    void onAccept(T result);
}
