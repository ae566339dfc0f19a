/*
 * Wires a BookShelfFragment to a new BookShelfController and BookShelfProvider. Both are
 * registered through ReflectRelationHelper and fill the fragment's lateinit fields, and the
 * provider gets the fragment's event processor, view role and lifecycle.
 */
package com.cyvetec.user.bookshelf

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.user.bookshelf.controller.BookShelfController
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

class BookShelfFragment_arch_binding(fragment: BookShelfFragment) {
    init {
        ReflectRelationHelper.attachEventProcessor(fragment, fragment.eventProcessor)
        val controller = BookShelfController()
        ReflectRelationHelper.addController(fragment, controller)
        fragment.bookShelfController = controller
        ReflectRelationHelper.attachEventProcessor(fragment, fragment.eventProcessor)
        val provider = BookShelfProvider()
        provider.eventProcessor = fragment.eventProcessor
        ReflectRelationHelper.attachDataProvider(fragment, provider)
        provider.archView = fragment
        fragment.registerArchLifeCycle(provider)
        fragment.bookShelfProvider = provider
        // Initialisation waits until all wiring is done, with the provider first and then the
        // controller.
        provider.initArch()
        controller.initArch()
    }
}
