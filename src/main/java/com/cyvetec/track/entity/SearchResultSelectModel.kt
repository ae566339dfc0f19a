/*
 * Describes a choice made on the search results page as a SearchResultSelect event; the companion
 * constants supply two SelectType values.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

//搜索结果页选择项(SearchResultSelect)
class SearchResultSelectModel internal constructor(type: EventType) : BaseModel(type) {
    var SelectType = "无"//选择项类型
    var SearchItemName = "无"//选择项名称


    companion object {
        const val SELECT_TYPE_POST_SORT = "帖子排序"
        const val SELECT_TYPE_TOP_TAB = "顶部一级tab"

        fun create(): SearchResultSelectModel? {
            // Obtains the instance from BaseModel.create and casts it to this class.
            return BaseModel.create(EventType.SearchResultSelect) as SearchResultSelectModel
        }
    }
}
