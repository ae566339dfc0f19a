package com.cyvetec.library.base.utils

/**
 * 对象帮助类
 *
 */
object ObjectUtils {
    /**
     * check the value is not null
     *
     * @param value   check value
     * @param message if null, throw NullPointerException with message
     */
    @JvmStatic
    fun checkNotNull(value: Any?, message: String?) {
        if (null == value) {
            throw NullPointerException(message)
        }
    }

    /**
     * simply compare this two objects
     *
     * @param a the first value
     * @param b the second value
     * @return true means equal and false means not
     */
    @JvmStatic
    fun isEqual(a: Any?, b: Any?): Boolean {
        // Null equals only null; otherwise equals of a decides.
        return if (null == a) null == b else a == b
    }

    /**
     * check string is long and give default value if not
     *
     * @param value        check value
     * @param defaultValue default value
     * @return the converted value or default value if error
     */
    @JvmStatic
    fun parseLongOrDefault(value: String?, defaultValue: Long): Long {
        if (value.isNullOrEmpty()) {
            return defaultValue
        }
        try {
            return value.toLong()
        } catch (e: Exception) {
            // Malformed input such as "12a" or an overflowing value falls through to the default.
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * check string is int and give default value if not
     *
     * @param value        check value
     * @param defaultValue default value
     * @return the converted value or default value if error
     */
    @JvmStatic
    fun parseIntOrDefault(value: String?, defaultValue: Int): Int {
        if (value == null || value.isEmpty()) {
            return defaultValue
        }
        try {
            return value.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * check string is boolean and give default value if not
     *
     * @param value        check value
     * @param defaultValue default value
     * @return the converted value or default value if empty
     */
    @JvmStatic
    fun parseBooleanOrDefault(value: String?, defaultValue: Boolean): Boolean {
        if (value == null || value.isEmpty()) {
            return defaultValue
        }
        // Any text other than "true", ignoring case, yields false, not the default.
        return value.toBoolean()
    }

    @JvmStatic
    fun hashCombine(vararg args: Any?): Int {
        var result = 1
        for (element in args) {
            // null elements hash to 0; overflow simply wraps the Int. No arguments gives 1.
            result = result * 31 + element.hashCode()
        }
        return result
    }
}
