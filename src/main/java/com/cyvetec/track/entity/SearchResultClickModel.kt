/*
 * Holds the properties of a SearchResultClk event on top of BaseModel. Callers obtain an instance
 * through create and then set the public fields.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

//点击搜索结果(SearchResultClick)
class SearchResultClickModel internal constructor(type: EventType) : BaseModel(type) {
    var SearchKeyword = "无"
    /**
     * Numeric fields start at 0 and booleans at false, while every string field defaults to 无
     * until a caller sets it.
     */
    var SearchOrderNumber: Int = 0
    var TriggerPage = "无"
    var SearchResultType = "无"
    var SearchItemID = "无"
    var SearchItemName = "无"
    var ItemName = "无"
    var SearchEntry = "无"
    var PostSortState = "无"
    var UseResult: Boolean = false
    var UseRecommendation: Boolean = false
    var Tag = "无"
    var IsOutsideUrl: Boolean = false

    companion object {
        fun create(): SearchResultClickModel? {
            // Delegates construction to BaseModel.create with this event type and casts the result
            // to this class.
            return BaseModel.create(EventType.SearchResultClk) as SearchResultClickModel
        }
    }
}
