package com.cyvetec.client.library.kklog

/**
 * Severity of a log line; [level] follows android.util.Log's priorities.
 */
enum class LogLevel(val level: Int) {
    /**
     * Log's VERBOSE and ASSERT priorities have no entry here.
     */
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6)
}
