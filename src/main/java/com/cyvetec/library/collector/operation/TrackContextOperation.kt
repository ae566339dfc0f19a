/*
 * Looks up the item's search key through TrackContextFinder, starting from the input's
 * TrackContext or, when findFromParent is set, from its parent. It passes findPageLevel and the
 * input along to the finder. A null context or an empty search key gives null without searching.
 */
package com.cyvetec.library.collector.operation

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.library.collector.trackcontext.TrackContextFinder

/**
 * @Description 从TrackContext获取数据
 */
class TrackContextOperation : Operation {

    private val TAG = TrackContextOperation::class.java.simpleName

    override fun collect(item: CollectItem, input: CollectInput): Any? {
        val trackContext = input.trackContext
        if (trackContext != null && item.getSearchKey().isNotEmpty()) {
            val result: Any?
            result = if (item.findFromParent) {
                TrackContextFinder.getValueByContext(
                    trackContext.parentTrackContext,
                    item.getSearchKey(), item.findPageLevel, input
                )
            } else {
                TrackContextFinder.getValueByContext(
                    trackContext,
                    item.getSearchKey(), item.findPageLevel, input
                )
            }
            if (LogUtils.isEnabled) {
                LogUtils.trace(TAG, item.getSearchKey() + " find data and set it to filed -> " + result)
            }
            return result
        }
        return null
    }

}
