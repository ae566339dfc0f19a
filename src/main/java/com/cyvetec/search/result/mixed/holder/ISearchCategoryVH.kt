/*
 * View contract for binding a possibly null category topic.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchItemTopic

interface ISearchCategoryVH {

    fun bindCategory(category: SearchItemTopic?)
}
