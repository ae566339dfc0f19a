/*
 * Search home page module whose initArch, after base setup, creates and wires its presenter.
 */
package com.cyvetec.search.refactor.module

import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.search.refactor.controller.SearchHomePageController
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider

class SearchHomePageModule : BaseModule<SearchHomePageController, SearchDataProvider>() {

    /**
     * Set by SearchHomePageModule_arch_binding during initArch; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ISearchPresenter

    override fun initArch() {
        super.initArch()
        SearchHomePageModule_arch_binding(this)
    }
}
