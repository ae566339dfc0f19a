/*
 * Exception naming a parameter key and the simple name of the type it needed.
 */
package com.library.hybrid.sdk.exception

/**
 * 参数类型异常
 */
class ParamTypeException(private val key: String, private val type: Class<*>) : ParamException() {
    override val message: String get() = "Invalid param type for $key, ${type.simpleName} needed!"
}
