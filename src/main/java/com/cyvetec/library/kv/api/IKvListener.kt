package com.cyvetec.library.kv.api

/**
 * Receives storage log lines and events; registered through KvListenerRegistry.
 */
interface IKvListener {

    /**
     * 日志输出
     *
     * @param message message
     * @param level level
     */
    fun onLog(message: String, level: LogLevel)

    /**
     *
     * mmkv 事件回调
     *
     * @param eventParams 事件参数
     */
    fun onEvent(eventParams: Map<String, String>)

}
