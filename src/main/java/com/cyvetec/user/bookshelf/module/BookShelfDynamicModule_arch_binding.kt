/*
 * Creates a BookShelfDynamicPresent, stores it on the module, and wires it to the view, event
 * processor, owner module and data provider found for the module's owning controller.
 */
package com.cyvetec.user.bookshelf.module

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.user.bookshelf.present.BookShelfDynamicPresent

class BookShelfDynamicModule_arch_binding(bookshelfdynamicmodule: BookShelfDynamicModule) {
    init {
        // The !! throws if no relation item exists for the owner controller.
        val reflectDataItem =
                ReflectRelationHelper.findItemByController(bookshelfdynamicmodule.ownerController)!!
        val archPresent: BookShelfDynamicPresent = BookShelfDynamicPresent()
        bookshelfdynamicmodule.bookShelfDynamicPresent = archPresent
        archPresent.setArchView(reflectDataItem.getArchView())
        archPresent.setEventProcessor(reflectDataItem.getEventProcessor())
        archPresent.setOwnerModule(bookshelfdynamicmodule)
        archPresent.bindDataProvider(reflectDataItem.getDataProvider())
        // Registration and initArch come last, after every dependency is set.
        reflectDataItem.getArchView().registerArchLifeCycle(archPresent)
        archPresent.initArch()
    }
}
