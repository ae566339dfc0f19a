/*
 * Binding contract for the home page's hot-word module, taken from its response.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.comic.rest.model.API.search.SearchHotWordResponse

/**
 * 搜索首页热搜
 */
interface ISearchHotWordModuleVH {

    fun bindHotWordModule(response: SearchHotWordResponse)
}
