/*
 * Declares one method that builds an EventProcessor for a given Event.
 */
package com.cyvetec.library.tracker.processor

import com.cyvetec.library.tracker.model.Event

/**
 * 事件处理工厂类
 */
interface EventProcessorFactory {
    fun createEventProcessor(event: Event): EventProcessor
}
