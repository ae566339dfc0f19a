/*
 * Builds a SearchResultMixedModule for the controller, wires it to the registered arch item's
 * provider, view and event processor, then registers its lifecycle and initializes it.
 */
package com.cyvetec.search.result.mixed

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class SearchResultMixedController_arch_binding(owner: SearchResultMixedController) {
    init {
        // Throws when no arch item is registered for this controller.
        val archItem = ReflectRelationHelper.findItemByController(owner)!!
        owner.apply {
            val module = SearchResultMixedModule()
            this.searchResultMixedModule = module
            module.setOwnerController(owner)
            // The cast throws unless the registered provider is a SearchResultMixedProvider.
            module.setDataProvider(archItem.dataProvider as SearchResultMixedProvider)
            module.setArchView(archItem.archView)
            module.setEventProcessor(archItem.eventProcessor)
            archItem.archView.registerArchLifeCycle(module)
            module.initArch()
        }
    }
}
