/*
 * Creates the fragment's controller and data provider, registers both with the fragment, and
 * initializes them.
 */
package com.cyvetec.search.result.mixed

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class SearchResultMixedFragment_arch_binding(owner: SearchResultMixedFragment) {
    init {
        ReflectRelationHelper.attachEventProcessor(owner, owner.eventProcessor)

        val controller = SearchResultMixedController()
        ReflectRelationHelper.addController(owner, controller)
        owner.mSearchResultMixedController = controller

        ReflectRelationHelper.attachEventProcessor(owner, owner.eventProcessor)
        val dataProvider = SearchResultMixedProvider()
        dataProvider.setEventProcessor(owner.eventProcessor)
        ReflectRelationHelper.attachDataProvider(owner, dataProvider)
        // The provider takes the fragment as its view and follows its lifecycle before initArch
        // runs.
        dataProvider.archView = owner
        owner.registerArchLifeCycle(dataProvider)
        owner.mSearchResultMixedProvider = dataProvider
        dataProvider.initArch()
        // Runs last because the controller binding looks up the attached data provider and casts
        // it, so the provider must already be registered.
        controller.initArch()
    }
}
