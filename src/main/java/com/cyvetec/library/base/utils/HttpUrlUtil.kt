package com.cyvetec.library.base.utils

/**
 * Checks on web addresses.
 */
object HttpUrlUtil {
    /** Whether the text is an http or https address. */
    @JvmStatic
    fun isHttpUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true))
}
