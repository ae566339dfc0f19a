/*
 * Marks a parameter that is absent; its message is "Param missing for: " followed by the name.
 */
package com.cyvetec.android.arouter.exception;

/**
 * 参数缺失异常
 */
public class ParamMissingException extends ParamException {

    public ParamMissingException(String paramName) {
        super(paramName, "Param missing for: " + paramName);
    }

}
