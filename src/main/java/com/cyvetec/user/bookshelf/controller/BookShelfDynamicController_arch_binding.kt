/*
 * Builds the two modules of a BookShelfDynamicController and starts them one after the other. Both
 * take their data provider, view and event processor from the same relation item, so they share
 * that state. The content module is registered and initialised before the ad module, and each
 * module is fully wired before its own initArch call.
 */
package com.cyvetec.user.bookshelf.controller

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.user.bookshelf.module.BookShelfDynamicAdModule
import com.cyvetec.user.bookshelf.module.BookShelfDynamicModule

/**
 * 相关类[BookShelfDynamicController]
 */
class BookShelfDynamicController_arch_binding constructor(bookshelfdynamiccontroller: BookShelfDynamicController) {
    init {
        // A single lookup serves both modules, and the !! throws NullPointerException when the
        // controller has no relation item.
        val relationItem = ReflectRelationHelper.findItemByController(bookshelfdynamiccontroller)!!

        val bookShelfDynamicModule_user_bookshelfdynamicmodule = BookShelfDynamicModule()
        bookshelfdynamiccontroller.bookShelfDynamicModule = bookShelfDynamicModule_user_bookshelfdynamicmodule
        bookShelfDynamicModule_user_bookshelfdynamicmodule.ownerController = bookshelfdynamiccontroller
        bookShelfDynamicModule_user_bookshelfdynamicmodule.bindDataProvider(relationItem.dataProvider)
        bookShelfDynamicModule_user_bookshelfdynamicmodule.archView = relationItem.archView
        bookShelfDynamicModule_user_bookshelfdynamicmodule.eventProcessor = relationItem.eventProcessor
        relationItem.archView.registerArchLifeCycle(bookShelfDynamicModule_user_bookshelfdynamicmodule)
        bookShelfDynamicModule_user_bookshelfdynamicmodule.initArch()

        // The ad module repeats the same wiring steps, so a change to one block usually has to be
        // made in the other too.
        val bookShelfDynamicAdModule_user_bookshelfdynamicadmodule = BookShelfDynamicAdModule()
        bookshelfdynamiccontroller.bookShelfDynamicAdModule = bookShelfDynamicAdModule_user_bookshelfdynamicadmodule
        bookShelfDynamicAdModule_user_bookshelfdynamicadmodule.ownerController = bookshelfdynamiccontroller
        bookShelfDynamicAdModule_user_bookshelfdynamicadmodule.bindDataProvider(relationItem.dataProvider)
        bookShelfDynamicAdModule_user_bookshelfdynamicadmodule.archView = relationItem.archView
        bookShelfDynamicAdModule_user_bookshelfdynamicadmodule.eventProcessor = relationItem.eventProcessor
        relationItem.archView.registerArchLifeCycle(bookShelfDynamicAdModule_user_bookshelfdynamicadmodule)
        bookShelfDynamicAdModule_user_bookshelfdynamicadmodule.initArch()
    }
}
