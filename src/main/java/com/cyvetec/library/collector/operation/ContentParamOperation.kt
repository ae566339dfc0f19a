/*
 * Looks up the item's search key in the input's contentParams and returns null when the input
 * carries no contentParams, so the next operation is tried.
 */
package com.cyvetec.library.collector.operation

import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem

/**
 * @Description 从ContentParams取数据
 */
class ContentParamOperation : Operation {
    override fun collect(item: CollectItem, input: CollectInput): Any? {

        val contentParams = input.contentParams
        if (contentParams != null) {
            return contentParams.getValue(item.getSearchKey())
        }
        return null
    }
}
