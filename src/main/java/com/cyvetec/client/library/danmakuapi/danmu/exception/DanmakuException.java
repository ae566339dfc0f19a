/*
 * Checked danmaku exception carrying a numeric error code alongside its message and cause.
 */
package com.cyvetec.client.library.danmakuapi.danmu.exception;

public class DanmakuException extends Exception {

    private final int errorCode;

    public DanmakuException(int errorCode, String msg, Throwable t) {
        super(msg, t);
        this.errorCode = errorCode;
    }
}
