package com.cyvetec.search.result

/**
 * Module contract for the search result page; start begins a search.
 */
interface ISearchResultModule {
    /**
     * 开始搜索
     */
    fun start()
}
