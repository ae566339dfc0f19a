package com.cyvetec.library.collector.newexposure.internal.globals

import android.app.Application

/**
 * 曝光模块的全局配置：初始化参数与下发的曝光策略
 */
object GlobalsContext {
    /**
     * Null until something assigns it, so readers must handle null.
     */
    var mApplication: Application? = null

    /** 曝光事件是否上报 */
    var trackerExposureOpen: Boolean = true

    var logOpen: Boolean = false

    /** 计为曝光的最短可见时长(毫秒) */
    var timeThreshold: Int = 10

    /** 单次曝光时长的上限(毫秒) */
    var maxTimeThreshold: Int = 60 * 60 * 1000

    /** 计为曝光的最小可见面积比例 */
    var dimThreshold: Double = 0.7
}
