/*
 * Presenter contract for loading categories and handling a click on a category hit at a position.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit

interface ISearchCategoryVHPresent {

    fun loadCategories()

    fun onCategoryHitClick(position: Int, hit: SearchItemTopicHit)
}
