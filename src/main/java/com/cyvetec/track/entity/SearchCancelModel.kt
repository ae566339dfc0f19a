/*
 * Holds the single Tag field of a search-cancel event, obtained through BaseModel.create; the cast
 * in create() throws if another class comes back.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

class SearchCancelModel(type: EventType) : BaseModel(type) {
    var Tag = "无"

    companion object {

        fun create(): SearchCancelModel {
            return BaseModel.create(EventType.SearchCancel) as SearchCancelModel
        }
    }
}
