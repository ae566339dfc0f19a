/*
 * Unchecked exception that completion throws when the postcard or its route meta is missing.
 */
package com.cyvetec.android.arouter.exception;

/**
 * 找不到路由的跳转路径异常类
 */
public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String detailMessage) {
        super(detailMessage);
    }
}
