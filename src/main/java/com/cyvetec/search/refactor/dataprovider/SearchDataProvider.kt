/*
 * Holds the search page's mutable state: the loading flag, the next page index, hot-word
 * visibility, the last search time, the result count and a selected index.
 */
package com.cyvetec.search.refactor.dataprovider

import com.cyvetec.library.arch.base.BaseDataProvider

/**
 * 数据提供类
 */
class SearchDataProvider : BaseDataProvider() {

    /**
     * 是否正在加载
     */
    var loading = false

    /**
     * 记录要加载第几页数据
     */
    var pageIndex = 0

    /**
     * 是否展示热搜词
     */
    var isHotWordsEnabled = true

    /**
     * 搜索时间
     */
    var lastSearchTime = -1L

    /**
     * 搜索到的结果数量
     */
    var resultCount = 0

    var selectedIndex = -1
}
