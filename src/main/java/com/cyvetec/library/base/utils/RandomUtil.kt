/*
 * Generates a random ten-digit decimal string that never starts with zero.
 */
package com.cyvetec.library.base.utils

object RandomUtil {
    /**
     * 生成10位数ID
     */
    @JvmStatic
    fun generateTenDigitNumber(): String {
        return ((Math.random() * 9 + 1) * 1000000000).toLong().toString()
    }
}
