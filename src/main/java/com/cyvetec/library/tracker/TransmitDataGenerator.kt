/*
 * Collects the context values that an event's processors ask to pass through, serialises each
 * value found to JSON with Gson, and stores the list on the event content.
 */
package com.cyvetec.library.tracker

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.collector.trackcontext.TrackContextFinder
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.processor.EventProcessorFactory

/**
 * 透传信息生成器，负责处理将埋点上下文中需要透传的字段放入到需要传输的信息中
 */
internal object TransmitDataGenerator {

	/**
	 * 初始化透传信息
	 */
	fun initTransmitData(event: Event, eventProcessorFactory: EventProcessorFactory, context: TrackContext) {
		val needTransmitContext = EventFilter(event, eventProcessorFactory)
				.getTotalTransmitInfo()
		// The list stays null unless at least one key resolves, so transmitData becomes null
		// rather than an empty list when nothing is found.
		var trackDataList: MutableList<String>? = null
		needTransmitContext?.forEach { key ->
			TrackContextFinder.getValueByContext(context, key)
					?.let {
						if (trackDataList == null) {
							trackDataList = ArrayList()
						}
						val json = GsonUtil.toJson(it)
						trackDataList!!.add(json)
					}
		}
		event.content?.transmitData = trackDataList
	}
}
