/*
 * Formats and parses millisecond timestamps with a SimpleDateFormat built on each call, using the
 * formatter's default time zone, and computes whole-day differences.
 */
package com.cyvetec.library.base.utils

import java.text.SimpleDateFormat
import java.util.TimeZone

object TimeUtils {
    private val timeZone = TimeZone.getTimeZone("GMT+8")

    private val unitNamesShort = arrayOf("", "", "", "", "", "", "", "")
    private val unitNames = arrayOf("", "", "", "", "", "", "", "")

    /**
     * 返回两个日期相差多少天
     */
    @JvmStatic
    fun daysBetween(smallDate: Long, bigDate: Long): Int {
        // Integer division truncates toward zero, so 1.9 days gives 1 and a gap of minus 1.5 days
        // gives -1.
        return ((bigDate - smallDate) / (24 * 60 * 60 * 1000)).toInt()
    }

    /**
     * 根据format格式化当前时间
     */
    @JvmStatic
    fun formatNow(format: String): String {
        return formatMillis(System.currentTimeMillis(), format)
    }


    /**
     * 根据format格式化时间
     */
    @JvmStatic
    fun formatMillis(millis: Long, format: String): String {
        return try {
            // A new formatter is created on every call, so no instance is shared between callers.
            // An invalid pattern throws, and the catch returns an empty string.
            val formater = SimpleDateFormat(format)
            formater.format(millis)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 根据format解析时间，失败返回-1
     */
    @JvmStatic
    fun parseMillis(timeStr: String, format: String): Long {
        return try {
            // An invalid pattern or text that does not match it throws inside the try, so the
            // method returns -1.
            val formatter = SimpleDateFormat(format)
            val date = formatter.parse(timeStr)
            date.time
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }
}
