/*
 * View contract for binding a possibly null novel search result.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchResultNovelBean

interface ISearchNovelVH {

    fun bindNovel(novel: SearchResultNovelBean?)
}
