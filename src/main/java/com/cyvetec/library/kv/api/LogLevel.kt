/*
 * Log severities handed to listeners, one per MMKV log level.
 */
package com.cyvetec.library.kv.api

enum class LogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
