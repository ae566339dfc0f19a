/*
 * Exception for a parameter value outside an allowed set; its message lists the key, the allowed
 * values and the value received.
 */
package com.library.hybrid.sdk.exception

import java.util.Arrays

/**
 * 参数值异常
 */
class ParamValueException(
    private val key: String,
    private val value: Any,
    private vararg val values: Any
) : ParamException() {
    override val message: String
        get() = "Unsupported value for $key, must be one of ${Arrays.toString(values)}, but get $value"
}
