package com.cyvetec.track.constant

/**
 * 采集项的来源：事件配置文件、埋点 model 的字段、或业务通过采集器直接添加
 */
enum class KeySource {
    ConfigFile,
    BaseModel,
    KKCollector
}
