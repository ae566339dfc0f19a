/*
 * Binding contract for the rank section; the response passed in may be null.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.comic.rest.model.API.search.SearchRankResponse

/**
 * 搜索榜单
 */
interface ISearchRankVH {

    fun bindRank(response: SearchRankResponse?)
}
