/*
 * Marks a parameter that is present but malformed. For ("age", 5) the first constructor gives
 * "Invalid param for: age, value: 5".
 */
package com.cyvetec.android.arouter.exception;

/**
 * 参数齐全但格式有问题
 */
public class ParamFormatException extends ParamException {

    public ParamFormatException(String paramName, Object value) {
        super(paramName, "Invalid param for: " + paramName + ", value: " + value);
    }

    public ParamFormatException(String paramName, String message) {
        super(paramName, message);
    }

}
