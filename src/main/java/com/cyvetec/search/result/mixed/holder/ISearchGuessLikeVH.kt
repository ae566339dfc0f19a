/*
 * View contract for binding one possibly null guess-like comic.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.SearchComic

/**
 * 猜你喜欢
 */
interface ISearchGuessLikeVH {

    fun bindGuessLike(comic: SearchComic?)
}
