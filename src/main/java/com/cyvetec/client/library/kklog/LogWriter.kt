/*
 * Contract for a log sink; LogManager calls write or writeWithThrowable once per message, and
 * every sink gets the same timestamp.
 */
package com.cyvetec.client.library.kklog

/**
 * Des: 日志写出接口
 */
interface LogWriter {
    fun write(level: LogLevel, biz: String, tag: String, content: String, timestamp: Long)

    fun writeWithThrowable(
        level: LogLevel,
        throwable: Throwable,
        biz: String,
        tag: String,
        content: String,
        timestamp: Long
    )
}
