package com.cyvetec.search.refactor.presenter

/**
 * Loads the discovery page's tab data for a search type and since value.
 */
interface ISearchDiscoveryTabVHPresent {
    /**
     * 加载发现页分栏数据
     */
    fun loadTabs(searchType: Int, since: Long)
}
