/*
 * Holds the dynamic book-shelf controller, whose two modules are created and assigned by its
 * binding class during initArch.
 */
package com.cyvetec.user.bookshelf.controller

import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.user.bookshelf.module.IBookShelfDynamicAdModule
import com.cyvetec.user.bookshelf.module.IBookShelfDynamicModule

class BookShelfDynamicController : BaseMainController<Unit>() {
    /**
     * Both lateinit modules stay unset until the binding runs after super.initArch(), and reading
     * one earlier throws.
     */
    internal lateinit var bookShelfDynamicModule: IBookShelfDynamicModule
    internal lateinit var bookShelfDynamicAdModule: IBookShelfDynamicAdModule
    override fun initArch() {
        super.initArch()
        BookShelfDynamicController_arch_binding(this)
    }
}
