package com.cyvetec.library.collector.operation

import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem

/**
 *@Description 采集Bean执行业务逻辑
 */
interface Operation {

    /**
     * 数据收集
     */
    fun collect(item: CollectItem, input: CollectInput): Any?
}
