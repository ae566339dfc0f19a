/*
 * Wires the search result fragment's arch parts. It creates a SearchResultController and registers
 * it under the fragment. It then creates a SearchResultProvider that shares the fragment's event
 * processor and attaches it as the fragment's data provider and lifecycle observer, then
 * initializes the provider and controller in that order.
 */
package com.cyvetec.search.result

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class SearchResultFragment_arch_binding(arg: SearchResultFragment) {
    init{
        ReflectRelationHelper.instance.attachEventProcessor(arg, arg.eventProcessor)
        val controllerModule=SearchResultController()
        // Registration lets the controller's binding find this fragment's record through
        // findItemByController.
        ReflectRelationHelper.instance.addController(arg, controllerModule)
        arg.mSearchResultController=controllerModule
        ReflectRelationHelper.instance.attachEventProcessor(arg, arg.eventProcessor)

        val utilModule=SearchResultProvider()
        utilModule.eventProcessor=arg.eventProcessor
        // Must run before controllerModule.initArch, whose binding casts this record's data
        // provider to SearchResultProvider.
        ReflectRelationHelper.instance.attachDataProvider(arg, utilModule)
        utilModule.archView=arg
        // Registered as an observer of the fragment's lifecycle, just as the controller's module
        // later is.
        arg.registerArchLifeCycle(utilModule)


        arg.mSearchResultProvider=utilModule
        // The provider is initialized before the controller, so its setup is done by the time the
        // controller's module is created and started.
        utilModule.initArch()
        controllerModule.initArch()
    }
}
