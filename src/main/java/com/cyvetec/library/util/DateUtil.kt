package com.cyvetec.library.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates use the default time zone; Locale.US keeps the digits Western whatever the device locale
 * is.
 */
object DateUtil {
    /** The local calendar day of the time, as yyyy-MM-dd. */
    @JvmStatic
    fun getFormatDate(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timeMillis))
}
