/*
 * Binding contract for a holder showing one search-home hot word.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.comic.rest.model.API.search.SearchHotWord

interface ISearchHomeHotWordVH {

    fun bindHotWord(hotWord: SearchHotWord)
}
