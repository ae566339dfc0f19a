/*
 * Bridges MMKV's native callbacks to the listeners in KvListenerRegistry. It chooses recovery on
 * CRC check failures and discard on file length errors. It asks MMKV to route its logging through
 * mmkvLog, then forwards warnings, errors and events to every registered listener.
 */
package com.cyvetec.library.kv.impl

import com.cyvetec.library.kv.api.IKvListener
import com.cyvetec.library.kv.api.KvListenerRegistry
import com.cyvetec.library.kv.api.LogLevel
import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic

/**
 * Mmkv回调处理，将Mmkv的警告、错误日志以及事件分发给已注册的监听
 *
 */
internal class KKMMKVHandler : MMKVHandler {

    override fun onMMKVCRCCheckFail(mmapId: String?): MMKVRecoverStrategic {
        //校验失败时尝试恢复
        return MMKVRecoverStrategic.OnErrorRecover
    }

    override fun onMMKVFileLengthError(mmapId: String?): MMKVRecoverStrategic {
        //长度错误丢弃
        return MMKVRecoverStrategic.OnErrorDiscard
    }

    override fun mmkvLog(level: MMKVLogLevel, file: String?, line: Int, func: String?, message: String?) {
        // Debug and info messages stop here, so listeners only receive LevelWarning, LevelError or
        // LevelNone.
        if (level != MMKVLogLevel.LevelDebug && level != MMKVLogLevel.LevelInfo) {
            val logInfo = "<$file:$line::$func> $message"
            for (listener in KvListenerRegistry.listeners) {
                listener.onLog(logInfo, level.toLogLevel())
            }
        }
    }

    private fun MMKVLogLevel.toLogLevel(): LogLevel = when (this) {
        MMKVLogLevel.LevelDebug -> LogLevel.LevelDebug
        MMKVLogLevel.LevelInfo -> LogLevel.LevelInfo
        MMKVLogLevel.LevelWarning -> LogLevel.LevelWarning
        MMKVLogLevel.LevelError -> LogLevel.LevelError
        MMKVLogLevel.LevelNone -> LogLevel.LevelNone
    }

    override fun wantLogRedirecting(): Boolean {
        //将日志重定向到mmkvLog
        return true
    }

    /**
     * Hands the same map instance, unchanged, to each registered listener in set order.
     */
    fun mmkvEvent(eventParams: MutableMap<String, String>) {
        for (listener in KvListenerRegistry.listeners) {
            listener.onEvent(eventParams)
        }
    }
}
