/*
 * Writes log lines sent by the page into the app logger. The level parameter must be an Int. The
 * logger is chosen by biz, which defaults to WebView, and the tag defaults to LogProtocol.
 * hasResponse returns false, so the page never gets a reply.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.client.library.kklog.KKLogger
import com.cyvetec.client.library.kklog.LogLevel
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request

/**
 * Hybrid | H5 日志记录
 */
@HybridEvent
class LogHandler : AbsHybridHandler() {
    private companion object {}

    override fun hasResponse() = false

    override fun handleRequest(request: Request, callback: EventCallback) {
        // 验证必须参数
        checkParamType(request.data, "level", Int::class.java)
        // 可选参数 level 默认为 LogLevel.WARN
        val biz = request.data?.optString("biz", null)?: "WebView"
        val tag = request.data?.optString("tag", null)?: "LogProtocol"
        val level = request.data?.optInt("level", LogLevel.WARN.level)
        val content = request.data?.optString("content")

        // 内容 非空，则记录日志内容
        if (!content.isNullOrEmpty()) {
            val logger = KKLogger.getLogger(biz)

            when (level) {
                LogLevel.DEBUG.level -> logger.logDebug(tag, content)
                LogLevel.INFO.level -> logger.logInfo(tag, content)
                LogLevel.WARN.level -> logger.logWarn(tag, content)
                LogLevel.ERROR.level -> logger.logError(tag, content)
            }
        }
    }
}
