package com.cyvetec.search.result.mixed.holder

/**
 * View side of the no-result row; refreshView redraws it for a list position.
 */
interface ISearchNoRltVH {
    fun refreshView(position: Int)
}
