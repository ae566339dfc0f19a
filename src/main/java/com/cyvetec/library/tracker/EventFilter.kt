/*
 * Creates one event processor from the factory at construction and exposes its total extra, common
 * and transmit info. Each getter returns null when the factory returned no processor.
 */
package com.cyvetec.library.tracker

import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.processor.EventProcessor
import com.cyvetec.library.tracker.processor.EventProcessorFactory

/**
 * 事件过滤处理器
 */
class EventFilter(event: Event, eventProcessorFactory: EventProcessorFactory) {

    private var lastProcessor: EventProcessor? = eventProcessorFactory.createEventProcessor(event)

    fun getTotalExtra() = lastProcessor?.getTotalExtraInfo()

    fun getTotalCommonInfo() = lastProcessor?.getTotalCommonInfo()

    fun getTotalTransmitInfo() = lastProcessor?.getTotalTransmitInfo()
}
