/*
 * Connects a BookShelfDynamicPresent to a newly created BookShelfDynamicView, using the pieces
 * that ReflectRelationHelper finds for the presenter's controller.
 */
package com.cyvetec.user.bookshelf.present

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.user.bookshelf.BookShelfDynamicView
import com.cyvetec.user.bookshelf.module.BookShelfDynamicModule

class BookShelfDynamicPresent_arch_binding(bookshelfdynamicpresent: BookShelfDynamicPresent) {
    init {

        val controller = (bookshelfdynamicpresent.ownerModule as BookShelfDynamicModule).ownerController
        // The !! throws if no item is registered for this controller.
        val item = ReflectRelationHelper.instance.findItemByController(controller)!!
        val view = BookShelfDynamicView()
        bookshelfdynamicpresent.bookShelfDynamicView = view
        view.setArchView(item.archView)
        view.setEventProcessor(item.eventProcessor)
        view.bindDataProvider(item.dataProvider)
        item.archView.registerArchLifeCycle(view)
        view.presenter = bookshelfdynamicpresent
        // Called last, after the presenter and the arch pieces have been attached.
        view.initArch()
    }
}
