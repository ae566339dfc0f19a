/*
 * Controller whose initArch runs the base setup, then the binding that assigns
 * searchResultMixedModule; reading the module earlier throws.
 */
package com.cyvetec.search.result.mixed

import com.cyvetec.library.arch.base.BaseMainController

class SearchResultMixedController : BaseMainController<Unit>() {

    lateinit var searchResultMixedModule : ISearchResultMixedModule

    override fun initArch() {
        super.initArch()
        SearchResultMixedController_arch_binding(this)
    }
}
