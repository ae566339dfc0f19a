/*
 * Wires the fragment: creates and registers a SearchResultLabelController, attaches the event
 * processor, creates a SearchResultLabelProvider tied to the fragment's event processor and view,
 * registers it for the lifecycle, stores both in the fragment's fields and initialises them.
 */
package com.cyvetec.search.result.label

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class SearchResultLabelFragment_arch_binding(searchresultlabelfragment: SearchResultLabelFragment) {
    init {
        ReflectRelationHelper.attachEventProcessor(searchresultlabelfragment, searchresultlabelfragment.eventProcessor)
        var controller = SearchResultLabelController()
        ReflectRelationHelper.addController(searchresultlabelfragment, controller)
        searchresultlabelfragment.mSearchResultLabelController = controller
        ReflectRelationHelper.attachEventProcessor(searchresultlabelfragment, searchresultlabelfragment.eventProcessor)
        var provider = SearchResultLabelProvider()
        provider.setEventProcessor(searchresultlabelfragment.eventProcessor)
        ReflectRelationHelper.attachDataProvider(searchresultlabelfragment, provider)
        provider.setArchView(searchresultlabelfragment)
        searchresultlabelfragment.registerArchLifeCycle(provider)
        searchresultlabelfragment.mSearchResultLabelProvider = provider
        provider.initArch()
        // Runs after the provider is attached; the controller binding reads the item's
        // dataProvider and casts it to SearchResultLabelProvider.
        controller.initArch()
    }
}
