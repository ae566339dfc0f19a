/*
 * Answers only the "busInfo" search key. The value comes from the input's content params first and
 * falls back to the track context, then it is serialized to JSON.
 */
package com.cyvetec.track.horadric.operation

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.library.collector.operation.Operation
import com.cyvetec.library.collector.trackcontext.TrackContextFinder

/**
 * Business Info Operation For Event
 */
class BusInfoOperation : Operation {
    override fun collect(item: CollectItem, input: CollectInput): Any? {
        // Any other search key yields null.
        if (item.getSearchKey() != "busInfo") return null
        // The context lookup runs only when contentParams is null or holds no busInfo value.
        // Whichever value results, even null, is passed to GsonUtil.toJson.
        return (input.contentParams?.getValue("busInfo")
                ?: TrackContextFinder.getValueByContext(input.trackContext, "busInfo", 0, input))
                        //转化成Json处理
                        .run { GsonUtil.toJson(this) }
    }
}
