/*
 * Contract through which the search-result home screen receives a possibly null tab list.
 */
package com.cyvetec.search.result

/**
 * @Desc 搜索结果首页
 */
interface ISearchResultHomeView{

    fun showTabs(tabs: List<TabListBean>?)
}
