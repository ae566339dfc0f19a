/*
 * Collects three lists of strings (extra, common and transmit info) along a chain of processors
 * that share one event, where each processor may wrap another. Every getTotal method first asks
 * the wrapped processor for its full list and then appends its own entries. A processor adds
 * entries only if its filterCondition returns true. The base hooks return false and null, so a
 * bare processor adds nothing and subclasses supply both the condition and the lists.
 */
package com.cyvetec.library.tracker.processor

import com.cyvetec.library.tracker.model.Event

/**
 * 事件处理抽象类
 */
abstract class EventProcessor {
    protected var event: Event
    protected var ep: EventProcessor? = null

    constructor(event: Event) {
        this.event = event
    }

    /**
     * The wrapping processor takes over the inner processor's event and keeps the inner one as ep,
     * which links the chain.
     */
    constructor(eventProcessor: EventProcessor) {
        event = eventProcessor.event
        ep = eventProcessor
    }

    /**
     * 是否满足处理条件
     */
    open fun filterCondition(): Boolean {
        return false
    }

    /**
     * 获取当前extra信息
     */
    open fun getCurrentExtraInfo(): List<String>? {
        return null
    }

    /**
     * 获取当前的公参
     */
    open fun getCurrentCommonInfo(): List<String>? {
        return null
    }

    /**
     * 获取当前的透传参数
     */
    open fun getCurrentTransmitInfo(): List<String>? {
        return null
    }

    fun getTotalExtraInfo(): MutableList<String> {
        // The list returned by the inner processor is extended in place, so entries run from
        // innermost to outermost; for A wrapping B, both matching, A's entries follow B's.
        val totalExtraInfoList = ep?.getTotalExtraInfo() ?: mutableListOf()
        if (filterCondition()) {
            getCurrentExtraInfo()?.let {
                totalExtraInfoList.addAll(it)
            }
        }
        return totalExtraInfoList
    }

    fun getTotalCommonInfo(): MutableList<String> {
        val totalCommonInfoList = ep?.getTotalCommonInfo() ?: mutableListOf()
        if (filterCondition()) {
            getCurrentCommonInfo()?.let {
                totalCommonInfoList.addAll(it)
            }
        }
        return totalCommonInfoList
    }

    fun getTotalTransmitInfo(): MutableList<String> {
        val totalTransmitInfo = ep?.getTotalTransmitInfo() ?: mutableListOf()
        if (filterCondition()) {
            getCurrentTransmitInfo()?.let {
                totalTransmitInfo.addAll(it)
            }
        }
        return totalTransmitInfo
    }
}
