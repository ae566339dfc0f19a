/*
 * Fallback string, int, long and boolean constants, reached as CollectConstants.NAME through the
 * companion.
 */
package com.cyvetec.library.collector.constants

class CollectConstants {
    companion object {
        //默认数据
        const val DEFAULT_STRING_VALUE = "无法获取"
        const val DEFAULT_INT_VALUE = 0
        const val DEFAULT_LONG_VALUE: Long = 0
        const val DEFAULT_BOOLEAN_VALUE = false
    }
}
