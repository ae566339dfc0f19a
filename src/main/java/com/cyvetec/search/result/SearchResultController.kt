/*
 * Main controller of the search result page, which only exposes the result module that its
 * generated binding creates and wires.
 */
package com.cyvetec.search.result

import com.cyvetec.library.arch.base.BaseMainController

class SearchResultController : BaseMainController<Unit>() {

    /**
     * Assigned only by SearchResultController_arch_binding, so it must not be read before initArch
     * has run.
     */
    lateinit var searchResultModule: ISearchResultModule

    override fun initArch() {
        super.initArch()
        // Runs after super.initArch(), so the base setup is done before the module is created and
        // started.
        SearchResultController_arch_binding(this)
    }

}
