/*
 * Binding contract for a holder showing a non-null hot-words response.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.comic.rest.model.API.HotWordsResponse

interface ISearchDiscoveryVH {

    fun bindHotWords(hotWords: HotWordsResponse)
}
