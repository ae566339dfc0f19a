/*
 * Builds a SearchPresenter for the module's owner controller, copies the view, event processor and
 * data provider from the controller's relation item, registers it for view lifecycle callbacks,
 * then initializes it.
 */
package com.cyvetec.search.refactor.module

import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.library.arch.parase.ReflectRelationHelper

class SearchHomePageModule_arch_binding(searchhomepagemodule: SearchHomePageModule) {
    init {
        // The !! throws NullPointerException if no relation item is found for the controller.
        val reflectDataItem = ReflectRelationHelper.findItemByController(searchhomepagemodule.getOwnerController())!!
        val present = SearchPresenter()
        searchhomepagemodule.presenter = present
        present.archView = reflectDataItem.archView
        present.eventProcessor = reflectDataItem.eventProcessor
        present.ownerModule = searchhomepagemodule
        // Cast throws ClassCastException if the item's provider is not a SearchDataProvider.
        present.dataProvider = reflectDataItem.dataProvider as SearchDataProvider
        reflectDataItem.archView.registerArchLifeCycle(present)
        present.initArch()
    }
}
