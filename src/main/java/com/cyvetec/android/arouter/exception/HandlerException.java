/*
 * Unchecked exception that carries only a message. LogisticsCenter wraps init, group-loading and
 * provider failures in it.
 */
package com.cyvetec.android.arouter.exception;

public class HandlerException extends RuntimeException {
    public HandlerException(String detailMessage) {
        super(detailMessage);
    }
}
