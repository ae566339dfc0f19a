/*
 * Creates the fragment's controller and data provider, registers both with the fragment through
 * ReflectRelationHelper, and stores them in the fragment's lateinit fields.
 */
package com.cyvetec.search.result.user

import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.library.arch.parase.ReflectRelationHelper

class SearchResultUserFragment_arch_binding (searchresultuserfragment: SearchResultUserFragment) {
    init {
        ReflectRelationHelper.attachEventProcessor(searchresultuserfragment, searchresultuserfragment.eventProcessor)
        val searchResultUserController = SearchResultUserController()
        ReflectRelationHelper.addController(searchresultuserfragment, searchResultUserController as BaseMainController<*>)
        searchresultuserfragment.mSearchResultUserController = searchResultUserController
        ReflectRelationHelper.attachEventProcessor(searchresultuserfragment, searchresultuserfragment.eventProcessor)
        val searchResultUserProvider = SearchResultUserProvider()
        searchResultUserProvider.setEventProcessor(searchresultuserfragment.eventProcessor)
        ReflectRelationHelper.attachDataProvider(searchresultuserfragment, searchResultUserProvider)
        searchResultUserProvider.setArchView(searchresultuserfragment as BaseArchView)
        searchresultuserfragment.registerArchLifeCycle(searchResultUserProvider)
        searchresultuserfragment.mSearchResultUserProvider = searchResultUserProvider
        // The provider's initArch runs first and the controller's runs last. The controller's
        // binding reads the dataProvider, archView and event processor from the bag found for the
        // controller, and casts the provider to SearchResultUserProvider.
        searchResultUserProvider.initArch()
        searchResultUserController.initArch()
    }
}
