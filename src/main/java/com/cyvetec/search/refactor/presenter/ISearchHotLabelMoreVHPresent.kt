/*
 * Single-method contract a holder presenter implements to reload its labels on request.
 */
package com.cyvetec.search.refactor.presenter

/**
 * description：热门标签 更多
 */
interface ISearchHotLabelMoreVHPresent {
    fun refreshMoreLabels()
}
