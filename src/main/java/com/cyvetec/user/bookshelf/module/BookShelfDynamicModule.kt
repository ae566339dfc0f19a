/*
 * Holds the present of the dynamic list and forwards refresh to it; the present is created by the
 * binding class during initArch.
 */
package com.cyvetec.user.bookshelf.module

import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.user.bookshelf.controller.BookShelfDynamicController
import com.cyvetec.user.bookshelf.present.IBookShelfDynamicPresent
import com.cyvetec.user.bookshelf.provider.BookShelfDynamicProvider

class BookShelfDynamicModule:BaseModule<BookShelfDynamicController, BookShelfDynamicProvider>(),
        IBookShelfDynamicModule{
    lateinit var bookShelfDynamicPresent: IBookShelfDynamicPresent

    override fun refresh() {
        bookShelfDynamicPresent.refreshDynamicData()
    }

    override fun getPresent(): IBookShelfDynamicPresent {
        return bookShelfDynamicPresent
    }

    override fun initArch() {
        super.initArch()
        // Base setup runs first; refresh or getPresent before this throws, since the present is
        // lateinit.
        arch()
    }
    private fun arch() {
        BookShelfDynamicModule_arch_binding(this)
    }
}
