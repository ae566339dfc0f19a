/*
 * Holds the mixed module's search state: the keyword, the page (1 means first page), the since
 * value taken from the last post bean, and a requestId fixed per instance.
 */
package com.cyvetec.search.result.mixed

import com.cyvetec.library.arch.base.BaseDataProvider

import java.util.UUID

/**
 * 搜索结果混合DataProvider
 */

class SearchResultMixedProvider : BaseDataProvider() {

    var keyword = ""
    private var page = 1
    var pageIndex = 0
    var hasMore = false
    var since = 0L
    private val requestId = UUID.randomUUID().toString()
    var extraInfo = ""

    fun setPage(page: Int) {
        this.page = page
    }

    fun isFirstPage(): Boolean {
        return page == 1
    }

}
