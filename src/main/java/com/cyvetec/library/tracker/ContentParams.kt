/*
 * Chainable key-value container whose map is created on first use; addData replaces any existing
 * value for the same key.
 */
package com.cyvetec.library.tracker

/**
 * 统一的参数结构
 */
class ContentParams {
    val paramMap: MutableMap<String, Any> by lazy { mutableMapOf<String, Any>() }

    fun addData(key: String, value: Any): ContentParams {
        paramMap[key] = value
        return this
    }

    fun getValue(key: String) = paramMap[key]

    fun containsKey(key: String) = paramMap.containsKey(key)
}
