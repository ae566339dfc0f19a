/*
 * Collects the fields of a search event: create() gets the instance from BaseModel.create for
 * Search, and chained setters fill keyword, source, tag and hot-word source, each returning the
 * same instance.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

class SearchModel(type: EventType) : BaseModel(type) {

    var TriggerPage = "无"
    var SearchKeyword = "无"
    /**
     * Stays -99999 unless searchSrc() is called.
     */
    var SearchSrc = -99999
    var Tag: String = "无"
    var HWordsSource = "无"

    /**
     * Only delegates to BaseModel, so validity is decided there.
     */
    override fun isValid(): Boolean {
        return super.isValid()
    }

    fun triggerPage(triggerPage: String): SearchModel {
        TriggerPage = triggerPage
        return this
    }

    fun searchKeyword(searchKeyword: String): SearchModel {
        SearchKeyword = searchKeyword
        return this
    }

    fun searchSrc(searchSrc: Int): SearchModel {
        SearchSrc = searchSrc
        return this
    }

    /**
     * A null tag becomes the text "null" through toString(), not "无"; hotWordsSource() below
     * handles null differently.
     */
    fun searchTag(tag: String?): SearchModel {
        this.Tag = tag.toString()
        return this
    }

    fun hotWordsSource(source: String?): SearchModel {
        // Null falls back to "无", the same value the field starts with.
        this.HWordsSource = source ?: "无"
        return this
    }

    companion object {

        fun create(): SearchModel {
            return BaseModel.create(EventType.Search) as SearchModel
        }
    }
}
