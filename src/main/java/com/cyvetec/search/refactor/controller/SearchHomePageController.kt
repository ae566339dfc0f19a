/*
 * Home-page controller. initArch runs SearchHomePageController_arch_binding, which creates and
 * injects module, so module is unset before that.
 */
package com.cyvetec.search.refactor.controller

import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.search.refactor.module.SearchHomePageModule

class SearchHomePageController : BaseMainController<Unit>() {
    lateinit var module: SearchHomePageModule

    override fun initArch() {
        super.initArch()
        SearchHomePageController_arch_binding(this)
    }

}
