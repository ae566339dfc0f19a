package com.cyvetec.library.net.interceptor

/**
 * How much of each call [HttpLoggingInterceptor] writes.
 */
enum class Level {
    /** Nothing. */
    NONE,
    /** Request and response lines. */
    BASIC,
    /** Request and response lines and their headers. */
    HEADERS,
    /** Request and response lines, headers and bodies. */
    BODY
}
