package com.belmedex.permission;

/**
 * 权限申请结果回调
 */
public interface Action<T> {
    /**
     * Called with the outcome; notification requests always pass null as data.
     */
    void onAction(T data);
}
