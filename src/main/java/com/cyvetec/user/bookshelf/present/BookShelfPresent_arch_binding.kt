/*
 * Builds a BookShelfView for the presenter and links it to the owner controller's archView,
 * eventProcessor, dataProvider and lifecycle before calling its initArch.
 */
package com.cyvetec.user.bookshelf.present

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.user.bookshelf.BookShelfView

class BookShelfPresent_arch_binding {

    internal constructor(bookshelfpresent: BookShelfPresent) {
        val pco = ReflectRelationHelper.findItemByController(bookshelfpresent.ownerModule
                .getOwnerController())

        val target_bookShelfView = BookShelfView()
        bookshelfpresent.bookShelfView = target_bookShelfView
        // pco!! throws NullPointerException when no item matches the owner controller.
        target_bookShelfView.archView = pco!!.archView
        target_bookShelfView.eventProcessor = pco.eventProcessor
        target_bookShelfView.bindDataProvider(pco.dataProvider)
        pco.archView.registerArchLifeCycle(target_bookShelfView)
        target_bookShelfView.presenter = bookshelfpresent
        target_bookShelfView.initArch()
    }
}
