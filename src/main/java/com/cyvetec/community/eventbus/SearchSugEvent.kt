/*
 * Event whose type, trigger page and keyword can only be set through chained setters. Each setter
 * returns the same instance, so one expression can build the whole event.
 */
package com.cyvetec.community.eventbus

import com.cyvetec.library.businessbase.event.BaseEvent

class SearchSugEvent : BaseEvent() {
    var type: Int = 0
        private set
    var triggerPage = ""
        private set
    var searchKeyword = ""
        private set

    fun setTriggerPage(triggerPage: String): SearchSugEvent {
        this.triggerPage = triggerPage
        return this
    }

    fun setSearchKeyword(searchKeyword: String): SearchSugEvent {
        this.searchKeyword = searchKeyword
        return this
    }

    fun setType(type: Int): SearchSugEvent {
        this.type = type
        return this
    }

}
