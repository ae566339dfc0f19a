package com.cyvetec.search.result

/**
 * Present of the search result page; search uses the current keyword.
 */
interface ISearchResultPresent {
    /**
     * 按当前关键词搜索
     */
    fun search()
}
