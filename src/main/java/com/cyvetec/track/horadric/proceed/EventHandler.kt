/*
 * Contract for handlers that enrich an Event from a CollectOutput. Each handler registers the
 * event names it handles, which defaults to the TYPE_ALL marker. addToMap records that set under
 * the handler as the key.
 */
package com.cyvetec.track.horadric.proceed

import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.tracker.model.Event

import org.json.JSONException

/**
 * 事件处理者
 * 针对不同事件处理
 */
interface EventHandler {

    companion object {
        const val TYPE_ALL = "all"
    }

    /**
     * 添加当前handler信息到map中
     * 在上报之前处理不同事件信息
     */
    fun addToMap(map: MutableMap<EventHandler, Set<String>>) {
        // Adding the same handler again overwrites its earlier entry.
        map[this] = this.registerEventName()
    }

    /**
     * 注册当前handler处理事件
     * 如果事件名包含在内，则进行处理
     * 默认全部事件
     * @return 返回事件名
     */
    fun registerEventName():Set<String>{
        // The default is the single "all" marker, meaning the handler applies to every event.
        return setOf(TYPE_ALL)
    }

    /**
     * 事件处理当前事件
     */
    @Throws(JSONException::class)
    fun onEvent(event: Event, output: CollectOutput) {
    }
}
