/*
 * Builds a BookShelfPresent, assigns it to the module, and wires view, event processor, owner
 * module and data provider from the relation item of the owning controller.
 */
package com.cyvetec.user.bookshelf.module

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.user.bookshelf.present.BookShelfPresent

class BookShelfModule_arch_binding(bookshelfmodule: BookShelfModule) {
    init {
        val reflectDataItem =
                ReflectRelationHelper.findItemByController(bookshelfmodule.ownerController)!!
        val archPresent: BookShelfPresent = BookShelfPresent()
        bookshelfmodule.bookShelfPresent = archPresent
        archPresent.setArchView(reflectDataItem.getArchView())
        archPresent.setEventProcessor(reflectDataItem.getEventProcessor())
        archPresent.setOwnerModule(bookshelfmodule)
        archPresent.bindDataProvider(reflectDataItem.getDataProvider())
        reflectDataItem.getArchView().registerArchLifeCycle(archPresent)
        archPresent.initArch()
    }
}
