/*
 * Builds the user module for a controller and wires it to its owner, data provider, view and event
 * processor, all taken from the bag found for that controller. It registers the module for
 * lifecycle callbacks before calling initArch.
 */
package com.cyvetec.search.result.user

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class SearchResultUserController_arch_binding(searchresultusercontroller: SearchResultUserController) {
    init {
        // Throws if no bag is found for the controller, so the controller must already be
        // registered with its view.
        val archBinderBag = ReflectRelationHelper.findItemByController(searchresultusercontroller)!!
        val searchResultUserModule = SearchResultUserModule()
        searchresultusercontroller.searchResultUserModule = searchResultUserModule

        searchResultUserModule.setOwnerController(searchresultusercontroller)
        searchResultUserModule.setDataProvider(archBinderBag.dataProvider as SearchResultUserProvider)
        searchResultUserModule.setArchView(archBinderBag.archView)
        searchResultUserModule.setEventProcessor(archBinderBag.eventProcessor)
        archBinderBag.archView.registerArchLifeCycle(searchResultUserModule)
        searchResultUserModule.initArch()
    }
}
