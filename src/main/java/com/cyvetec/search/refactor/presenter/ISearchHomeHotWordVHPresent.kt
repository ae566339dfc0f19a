/*
 * Contract for a home hot-word holder presenter that reloads words on request.
 */
package com.cyvetec.search.refactor.presenter

interface ISearchHomeHotWordVHPresent {

    fun refreshHotWords()
}
