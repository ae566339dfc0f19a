/*
 * View contract for binding a possibly null comic tip.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchComicTip

/**
 * 漫画修改建议VH
 */
interface ISearchComicTipVH {
    fun bindComicTip(comicTip: SearchComicTip?)
}
