/*
 * Base type for argument errors: an IllegalArgumentException that also keeps the parameter's name.
 */
package com.cyvetec.android.arouter.exception;

/**
 * 此异常为所有参数异常的基类
 */
public class ParamException extends IllegalArgumentException {

    private String paramName;

    public ParamException(String paramName, String message) {
        super(message);
        this.paramName = paramName;
    }

}
