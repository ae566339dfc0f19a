/*
 * Contract to refresh labels, page in more, and react once loaded.
 */
package com.cyvetec.search.refactor.presenter

/**
 * description：标签模块
 */
interface ISearchHomeLabelVHPresent {
    fun refreshLabels()

    fun loadMoreLabels();

    fun onLabelsLoaded()
}
