/*
 * Creates a SearchResultLabelModule for the controller, hands it the item's provider, view and
 * event processor, registers it for the view's lifecycle and only then calls its initArch.
 */
package com.cyvetec.search.result.label

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class SearchResultLabelController_arch_binding(searchresultlabelcontroller: SearchResultLabelController) {
    init {
        // The !! throws if no item is found for this controller.
        var item = ReflectRelationHelper.findItemByController(searchresultlabelcontroller)!!
        val module: SearchResultLabelModule = SearchResultLabelModule()
        searchresultlabelcontroller.searchResultLabelModule = module
        module.ownerController = searchresultlabelcontroller
        module.dataProvider = item.dataProvider as SearchResultLabelProvider
        module.archView = item.archView
        module.eventProcessor = item.eventProcessor
        item.archView.registerArchLifeCycle(module)
        module.initArch()
    }
}
