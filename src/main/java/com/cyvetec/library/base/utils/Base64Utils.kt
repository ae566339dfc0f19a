/*
 * Converts between byte arrays or strings and Base64 text using android.util.Base64. Null or empty
 * input short-circuits to an empty string, or to null for byte results, without calling Base64.
 * The flag-less overloads use NO_WRAP, so output has no line breaks.
 */
package com.cyvetec.library.base.utils

import android.util.Base64

/**
 * @实现功能 Android 或许Java中提供String和byte数组之间的转换有多种实现，
 * 本例一句byte数组转String来避免其他问题
 */
object Base64Utils {

    /**
     * 对bytes数组进行base64编码
     */
    fun encodeToString(bytes: ByteArray?, flag: Int): String {
        if (bytes != null && bytes.isNotEmpty()) {
            val data = Base64.encode(bytes, flag)
            // Base64 output is ASCII, so building the String from the bytes is lossless here.
            return String(data)
        }
        return ""
    }

    fun encodeToString(str: String?, flag: Int): String {
        // Kotlin's toByteArray encodes the string as UTF-8.
        val bytes = str?.toByteArray()
        return encodeToString(bytes, flag)
    }

    /**
     * base64编码，编码方式为Base64.NO_WRAP
     */
    fun encodeToString(str: String?): String {
        return encodeToString(str, Base64.NO_WRAP)
    }

    /**
     * 使用Base64.NO_WRAP 的方式将字符串解码
     */
    fun decodeToString(str: String?): String {
        return decodeToString(str, Base64.NO_WRAP)
    }

    /**
     * 对base64字符串进行解码
     */
    fun decodeToString(str: String?, flag: Int): String {
        if (str != null && str.isNotEmpty()) {
            // android.util.Base64.decode throws IllegalArgumentException on malformed input; this
            // method does not catch it.
            val bytes = Base64.decode(str, flag)
            // Decoded bytes are turned into text with the platform default charset.
            return String(bytes)
        }
        return ""
    }

    fun decodeToBytes(s: String?): ByteArray? {
        return decodeToBytes(s, Base64.NO_WRAP)
    }

    fun decodeToBytes(s: String?, flag: Int): ByteArray? {
        if (s != null && s.isNotEmpty()) {
            return Base64.decode(s, flag)
        }
        // Null or empty input gives null, not an empty array.
        return null
    }

    /**
     * These three functions only forward to the overloads above, adding static access for Java
     * callers.
     */
    @JvmStatic
    fun decode(s: String?): ByteArray? = decodeToBytes(s)

    @JvmStatic
    fun decode(s: String?, flag: Int): ByteArray? = decodeToBytes(s, flag)

    @JvmStatic
    fun encode(bytes: ByteArray?, flag: Int): String = encodeToString(bytes, flag)
}
