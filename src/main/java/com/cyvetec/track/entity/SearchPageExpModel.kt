/*
 * Holds the trigger page and tag of a search-page exposure event; create() obtains it from
 * BaseModel.create for SearchPageExp and casts it, which throws if another class is returned.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

class SearchPageExpModel(type: EventType) : BaseModel(type) {
    var TriggerPage = "无"
    var Tag: String = "无"

    companion object {

        fun create(): SearchPageExpModel {
            return BaseModel.create(EventType.SearchPageExp) as SearchPageExpModel
        }
    }
}
