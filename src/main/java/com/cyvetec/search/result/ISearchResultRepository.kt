/*
 * Loads one page for a keyword and delivers the response through a callback.
 */
package com.cyvetec.search.result

import com.cyvetec.library.arch.action.IDataResult

interface ISearchResultRepository {
    fun loadSearchData(searchKeyword: String, page: Int, dataCallback: IDataResult<SearchResultResponse>)
}
