/*
 * Builds a BookShelfModule for a BookShelfController. It stores the module on the controller,
 * links it to the relation item found for that controller, and starts it.
 */
package com.cyvetec.user.bookshelf.controller

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.user.bookshelf.module.BookShelfModule

/**
 * 相关类[BookShelfController]
 */
class BookShelfController_arch_binding constructor(bookshelfcontroller: BookShelfController) {
    init {
        // The !! throws NullPointerException if no relation item is found for this controller, so
        // the controller must have one before initArch runs.
        val relationItem = ReflectRelationHelper.findItemByController(bookshelfcontroller)!!

        val bookShelfModule_bookshelf_bookshelfmodule = BookShelfModule()
        bookshelfcontroller.bookShelfModule = bookShelfModule_bookshelf_bookshelfmodule
        bookShelfModule_bookshelf_bookshelfmodule.ownerController = bookshelfcontroller
        bookShelfModule_bookshelf_bookshelfmodule.bindDataProvider(relationItem.dataProvider)
        bookShelfModule_bookshelf_bookshelfmodule.archView = relationItem.archView
        bookShelfModule_bookshelf_bookshelfmodule.eventProcessor = relationItem.eventProcessor
        relationItem.archView.registerArchLifeCycle(bookShelfModule_bookshelf_bookshelfmodule)
        // initArch runs last, after the owner, data provider, view and event processor are set and
        // the module is registered for lifecycle callbacks.
        bookShelfModule_bookshelf_bookshelfmodule.initArch()
    }
}
