/*
 * Supplies the item's defaultValue, converted to the item's type by TypeUtils. It returns null for
 * a null or empty default, so a blank default never counts as collected.
 */
package com.cyvetec.library.collector.operation

import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.library.collector.utils.TypeUtils

/**
 *@Description 获取默认值
 */
class DefaultValueOperation : Operation {
    override fun collect(item: CollectItem, input: CollectInput): Any? {
        if (!item.defaultValue.isNullOrEmpty()) {
            return TypeUtils.convertValueByType(item.defaultValue, item.type)
        }
        return null
    }
}
