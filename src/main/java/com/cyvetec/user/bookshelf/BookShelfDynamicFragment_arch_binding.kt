/*
 * Wires a BookShelfDynamicFragment to a new controller and data provider. Both are registered
 * through ReflectRelationHelper and stored on the fragment, and the provider shares the fragment's
 * event processor and lifecycle.
 */
package com.cyvetec.user.bookshelf

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.user.bookshelf.controller.BookShelfDynamicController
import com.cyvetec.user.bookshelf.provider.BookShelfDynamicProvider

class BookShelfDynamicFragment_arch_binding(fragment: BookShelfDynamicFragment) {
    init {
        ReflectRelationHelper.attachEventProcessor(fragment, fragment.eventProcessor)
        val controller = BookShelfDynamicController()
        ReflectRelationHelper.addController(fragment, controller)
        fragment.controller = controller
        ReflectRelationHelper.attachEventProcessor(fragment, fragment.eventProcessor)
        val provider = BookShelfDynamicProvider()
        provider.eventProcessor = fragment.eventProcessor
        ReflectRelationHelper.attachDataProvider(fragment, provider)
        provider.archView = fragment
        fragment.registerArchLifeCycle(provider)
        fragment.provider = provider
        // Initialisation runs only after all wiring is done, with the provider first and then the
        // controller.
        provider.initArch()
        controller.initArch()
    }
}
