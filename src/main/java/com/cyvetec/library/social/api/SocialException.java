/*
 * Exception carrying an integer code beside the usual message or cause. The code is fixed at
 * construction and read with getCode.
 */
package com.cyvetec.library.social.api;

public class SocialException extends Exception {
    private final int code;

    public SocialException(int code) {
        this.code = code;
    }

    public SocialException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public SocialException(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
