/*
 * Event built only through create(), with the constructor private. The keyword is set by
 * setKeyword, which returns the same event so calls can be chained, for example
 * create().setKeyword(text).
 */
package com.cyvetec.comic.event

import com.cyvetec.library.businessbase.event.BaseEvent

/**
 * 搜索Sug点击事件
 */
class SearchSugClickEvent private constructor() : BaseEvent() {

    var keyword: String? = null
        private set

    fun setKeyword(keyword: String?): SearchSugClickEvent {
        this.keyword = keyword
        return this
    }

    companion object {

        fun create(): SearchSugClickEvent {
            return SearchSugClickEvent()
        }
    }
}
