/*
 * Main controller for the user result page. It holds the user module, and initArch assigns and
 * initialises that module through the generated binding.
 */
package com.cyvetec.search.result.user

import com.cyvetec.library.arch.base.BaseMainController

/**
 * 搜索结果用户Controller
 */
class SearchResultUserController: BaseMainController<Unit>() {

    lateinit var searchResultUserModule: ISearchResultUserModule

    override fun initArch() {
        super.initArch()

        SearchResultUserController_arch_binding(this)
    }
}
