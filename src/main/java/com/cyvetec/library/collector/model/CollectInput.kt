/*
 * Gathers everything one collection run needs: the TrackContext, content params, the items to
 * collect keyed by upload key, operations, processors and a per-key log. The log map shares keys
 * with dataMap but only gets entries from addData. addCollectSource, addTrackPageSource and the
 * recorded-page flag therefore do nothing for keys without a log entry.
 */
package com.cyvetec.library.collector.model

import com.cyvetec.library.collector.listener.CollectInputProcessor
import com.cyvetec.library.collector.log.CollectLogInfo
import com.cyvetec.library.collector.operation.Operation
import com.cyvetec.library.tracker.ContentParams
import com.cyvetec.library.tracker.TrackContext

/**
 * 采集前数据封装
 */
class CollectInput(
    var trackContext: TrackContext?
) {

    /**
     * 采集输入数据,
     */
    var contentParams: ContentParams? = null

    val dataMap: MutableMap<String, CollectItem> = LinkedHashMap()

    var operations: MutableList<Operation> = ArrayList()

    var collectInputProcessor: MutableList<CollectInputProcessor> = ArrayList()

    val collectLogInfoMap: MutableMap<String, CollectLogInfo> = LinkedHashMap()

    var autoPrintLog = true

    fun addData(item: CollectItem, keySource: String ?): CollectInput {
        // An item with an uploadKey that is already present replaces the earlier one, and its
        // fresh log entry drops any sources recorded before.
        dataMap[item.uploadKey] = item
        // Base-property items are collected but never logged.
        if (!item.isBaseProperty) {
            collectLogInfoMap[item.uploadKey] = CollectLogInfo().also { it.keySource = keySource }
        }
        return this
    }

    fun addCollectSource(key: String, value: Any ?, valueSource: String) {
        collectLogInfoMap[key]?.value = value
        collectLogInfoMap[key]?.valueSource = valueSource
    }

    fun addTrackPageSource(key: String, pageName: String) {
        collectLogInfoMap[key]?.findTrackContextList?.add(pageName)
    }

    fun keyPageIsRecorder(key: String): Boolean {
        // Returns false both when the flag is unset and when the key has no log entry.
        return collectLogInfoMap[key]?.recordedPageSource == true
    }

    fun setKeyPageIsRecorded(key: String) {
        collectLogInfoMap[key]?.recordedPageSource = true
    }

    fun addDataList(collection: Collection<CollectItem>): CollectInput {
        // Unlike addData, this creates no log entries, so later source calls for these keys have
        // no effect.
        collection.forEach {
            dataMap[it.uploadKey] = it
        }
        return this
    }

    fun addOperation(operation: Operation): CollectInput {
        operations.add(operation)
        return this
    }

    fun addProcessor(inputProcessor: CollectInputProcessor): CollectInput {
        collectInputProcessor.add(inputProcessor)
        return this
    }

    fun trackContext(trackContext: TrackContext): CollectInput {
        this.trackContext = trackContext
        return this
    }
}
