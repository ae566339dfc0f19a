/*
 * Event carrying an integer type and an optional message, both fixed at construction; extra starts
 * as null and is the only value that can change afterwards.
 */
package com.cyvetec.search.refactor.event

import com.cyvetec.library.businessbase.event.BaseEvent

/**
 * 搜索事件
 */
class SearchEvent(private val eventType: Int, private val message: String?) : BaseEvent() {

    private var extra: String? = null

    fun getEventType(): Int {
        return eventType
    }

    fun getMessage(): String? {
        return message
    }

    fun getExtra(): String? {
        return extra
    }

    fun setExtra(extra: String?) {
        this.extra = extra
    }
}
