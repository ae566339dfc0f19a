/*
 * Declares the asynchronous search home page data source: one method loads search data by list
 * type with optional paging, and the other fetches update info for history topic ids, both
 * reporting through an optional IDataResult.
 */
package com.cyvetec.search.refactor.repository

import com.cyvetec.comic.library.history.API.ComicTitleUpdateResponse
import com.cyvetec.comic.rest.model.API.search.SearchResponse
import com.cyvetec.library.arch.action.IDataResult

interface ISearchHomePageRepository {

    //加载搜索页数据
    fun loadSearchData(
        listType: Int,
        offset: Int? = null,
        limit: Int? = null,
        result: IDataResult<SearchResponse>?
    )

    //查询专辑漫画更新信息
    fun getTopicComicTitleUpdateInfo(
        historyTopicIds: String,
        result: IDataResult<ComicTitleUpdateResponse>?
    )
}
