/*
 * Contract for a discovery holder presenter that can reload its hot words.
 */
package com.cyvetec.search.refactor.presenter

interface ISearchDiscoveryVHPresent {
    fun refreshHotWords()
}
