/*
 * Holds the objects tied to one page as stored by ReflectRelationHelper: its view, data provider,
 * event processor and controllers. The three lateinit fields throw if read before they are set.
 * The extra accessors carry renamed JVM names so they don't clash with the property getters and
 * setters, giving Java callers getXxxValue and setXxxValue.
 */
package com.cyvetec.library.arch.parase

import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.library.arch.event.BaseEventProcessor

class ArchReflectDataItem {
    lateinit var dataProvider: BaseDataProvider

    @JvmName("getDataProviderValue")
    fun getDataProvider(): BaseDataProvider = dataProvider

    @JvmName("setDataProviderValue")
    fun setDataProvider(value: BaseDataProvider) {
        dataProvider = value
    }
    /**
     * Starts empty; ReflectRelationHelper.addController appends to it without checking for
     * duplicates.
     */
    val controllers = ArrayList<BaseMainController<*>>()
    lateinit var eventProcessor: BaseEventProcessor

    @JvmName("getEventProcessorValue")
    fun getEventProcessor(): BaseEventProcessor = eventProcessor

    @JvmName("setEventProcessorValue")
    fun setEventProcessor(value: BaseEventProcessor) {
        eventProcessor = value
    }
    lateinit var archView: BaseArchView

    @JvmName("getArchViewValue")
    fun getArchView(): BaseArchView = archView

    @JvmName("setArchViewValue")
    fun setArchView(value: BaseArchView) {
        archView = value
    }
}
