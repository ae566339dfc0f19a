/*
 * Binding contract for the home page's hot-label module, taken from its response.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.comic.rest.model.API.search.SearchHotLabelResponse

/**
 * 搜索首页标签热搜
 */
interface ISearchHotLabelModuleVH {

    fun bindHotLabelModule(response: SearchHotLabelResponse)
}
