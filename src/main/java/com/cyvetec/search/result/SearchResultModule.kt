/*
 * Search result module whose start runs the presenter's search; bindArch first lets the binding
 * class create and wire that presenter.
 */
package com.cyvetec.search.result

import com.cyvetec.library.arch.base.BaseModule

/**
 * @see ISearchResultModule
 **/
class SearchResultModule : BaseModule<SearchResultController, SearchResultProvider>(), ISearchResultModule {
    /**
     * Set by SearchResultModule_arch_binding; reading it before bindArch throws.
     */
    lateinit var searchResultPresent: ISearchResultPresent

    override fun start() {
        searchResultPresent.search()
    }

    override fun bindArch() {
        super.bindArch()
        SearchResultModule_arch_binding(this)
    }
}
