/*
 * Binding contract for discovery tabs. A holder is fed either a bare tab list or the whole tab
 * response, and either may be null.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.comic.rest.model.API.search.SearchDiscoverTabResponse
import com.cyvetec.comic.rest.model.API.search.TabList

interface ISearchDiscoverTabVH {

    /**
     * 绑定发现模块Tab数据
     */
    fun bindTabList(tabList : List<TabList>?)

    /**
     * 绑定发现模块Tab响应数据
     */
    fun bindTabResponse(response: SearchDiscoverTabResponse?)
}
