/*
 * Holds the book-shelf screen's controller, which gets its one module wired by the matching
 * binding class.
 */
package com.cyvetec.user.bookshelf.controller

import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.user.bookshelf.module.IBookShelfModule

class BookShelfController : BaseMainController<Unit>() {

    /**
     * Assigned only by BookShelfController_arch_binding, so reading it before initArch runs throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var bookShelfModule: IBookShelfModule

    override fun initArch() {
        super.initArch()
        BookShelfController_arch_binding(this)
    }
}
