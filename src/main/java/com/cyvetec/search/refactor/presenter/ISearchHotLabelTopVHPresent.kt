/*
 * Contract to reload the top labels and to page in further ones.
 */
package com.cyvetec.search.refactor.presenter

/**
 * description：热门标签 top
 */
interface ISearchHotLabelTopVHPresent {
    fun refreshTopLabels()

    fun loadMoreTopLabels()
}
