/*
 * Holds a one-shot cold-start flag. setCold stores and logs it, and consumeColdFlag returns true
 * once after it is set, then false until it is set again.
 */
package com.cyvetec.comic.business.tracker.horadric

import com.cyvetec.library.base.utils.LogUtils

/**
 * [VisitPage] 相关信息模块，不包含具体的上报时机
 */
object VisitPageHelper {
    private val TAG = VisitPageHelper::class.java.simpleName

    private val pageVisitTimes = mutableMapOf<String, Long>()

    /**
     * 是否冷启动
     */
    private var cold = false

    /**
     * 设置 [cold] 字段并打印日志
     */
    fun setCold(isCold: Boolean) {
        cold = isCold
        LogUtils.trace(TAG, "isCold extra : $cold")
    }

    /**
     * 消费 cold 字段，并将 cold 置为false
     */
    @JvmStatic
    fun consumeColdFlag(): Boolean {
        val wasCold = cold
        // Clearing only when set avoids a log line on every false read.
        if (wasCold) {
            setCold(false)
        }
        return wasCold
    }
}
