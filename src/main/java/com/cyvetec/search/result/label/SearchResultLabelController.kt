/*
 * Controller whose searchResultLabelModule is assigned only when initArch runs its binding after
 * the base setup.
 */
package com.cyvetec.search.result.label

import com.cyvetec.library.arch.base.BaseMainController

class SearchResultLabelController : BaseMainController<Unit>() {

    lateinit var searchResultLabelModule: ISearchResultLabelModule

    override fun initArch() {
        super.initArch()
        SearchResultLabelController_arch_binding(this)
    }
}
