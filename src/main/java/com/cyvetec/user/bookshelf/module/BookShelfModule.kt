/*
 * Shelf module that creates its present via BookShelfModule_arch_binding during initArch and
 * forwards refresh to it.
 */
package com.cyvetec.user.bookshelf.module

import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.user.bookshelf.controller.BookShelfController
import com.cyvetec.user.bookshelf.present.IBookShelfPresent
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

class BookShelfModule:BaseModule<BookShelfController, BookShelfProvider>(), IBookShelfModule{
    lateinit var bookShelfPresent: IBookShelfPresent

    override fun refresh() {
        // Throws if initArch has not yet assigned the lateinit present.
        bookShelfPresent.refreshBookShelf()
    }

    override fun initArch() {
        super.initArch()
        arch()
    }
    private fun arch() {
        BookShelfModule_arch_binding(this)
    }
}
