package com.cyvetec.library.arch.parase

import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.library.arch.event.BaseEventProcessor

/**
 * Per-owner record; the lateinit fields throw if read before the matching attach call has set
 * them.
 */
class ArchReflectDataItem {
    lateinit var dataProviderRef: BaseDataProvider
    val controllers = ArrayList<BaseMainController<*>>()
    lateinit var eventBusRef: BaseEventProcessor
    lateinit var archViewRef: BaseArchView
}
