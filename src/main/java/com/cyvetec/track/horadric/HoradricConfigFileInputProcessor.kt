/*
 * Turns an event's Horadric configuration into collect items and adds them to the input. transform
 * skips any input without a track context. Otherwise it adds each item from innerTransform under
 * the ConfigFile source name. innerTransform loads the event model through FileAnalyzer and
 * converts its four property lists in a fixed order, flagging each item with its category.
 */
package com.cyvetec.track.horadric

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.collector.listener.CollectInputProcessor
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.track.constant.KeySource

/**
 * horadric 配置文件解析
 */
class HoradricConfigFileInputProcessor(var eventName: String) : CollectInputProcessor {

    val TAG: String = HoradricConfigFileInputProcessor::class.java.simpleName

    override fun transform(input: CollectInput) {
        if (input.trackContext == null) return
        val itemList = innerTransform(input)
        itemList.forEach {
            input.addData(it, KeySource.ConfigFile.name)
        }
    }

    fun innerTransform(input: CollectInput): Set<CollectItem> {
        // A linked set keeps insertion order: base items, then common, special and business items.
        val collectItems = linkedSetOf<CollectItem>()
        // A null model leaves the set empty, so transform adds nothing.
        val horadricEvent = FileAnalyzer.getEventModel(eventName, input)
        // 解析基础属性
        horadricEvent?.baseProperty?.forEach {
            collectItems.add(
                horadricProperty2CollectItem(it).isBaseProperty(true))
        }
        // 解析通用额外属性
        horadricEvent?.commonProperty?.forEach {
            collectItems.add(
                horadricProperty2CollectItem(it).isCommonExtra(true))
        }
        // 解析特殊额外属性
        horadricEvent?.specialProperties?.forEach {
            collectItems.add(
                horadricProperty2CollectItem(it).isSpecialExtra(true))
        }
        // 解析业务额外属性
        horadricEvent?.bizProperties?.forEach {
            // Business items carry no category flag, unlike the items from the other three lists.
            collectItems.add(horadricProperty2CollectItem(it))
        }
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "the collectInput size for is ${collectItems.size}")
        }
        return collectItems
    }

    /**
     * Copies the key, type, default value and the parent and page-level lookup settings into a new
     * CollectItem.
     */
    private fun horadricProperty2CollectItem(property: TrackEventProperty) = CollectItem(
        property.key ?: "", property.type)
        .defaultValue(property.defaultValue)
        .findFromParent(property.findFromParent)
        .findPageLevel(property.findPageLevel)
}
