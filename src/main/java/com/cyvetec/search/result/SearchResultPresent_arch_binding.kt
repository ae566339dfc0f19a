/*
 * All wiring happens in the init block. It finds the data item for the module's owner controller
 * and gives both objects its arch view and event processor. It registers them for lifecycle
 * callbacks and calls initArch on each one last.
 */
package com.cyvetec.search.result

import com.cyvetec.library.arch.parase.ReflectRelationHelper

/**
 * Creates the home view and the repository of a [SearchResultPresent] and binds them to its arch components.
 */
class SearchResultPresent_arch_binding(searchresultpresent: SearchResultPresent) {
    init {
        // Throws if the module is not a SearchResultModule or if no item is found for its
        // controller.
        val dataItem = ReflectRelationHelper.findItemByController((searchresultpresent.ownerModule as SearchResultModule).ownerController)!!
        val homeView = SearchResultHomeView()
        searchresultpresent.searchResultHomeView = homeView
        homeView.setArchView(dataItem.archView)
        homeView.setEventProcessor(dataItem.eventProcessor)
        homeView.setDataProvider(dataItem.dataProvider as SearchResultProvider)
        dataItem.archView.registerArchLifeCycle(homeView)
        homeView.presenter = searchresultpresent
        homeView.initArch()
        val repository = SearchResultRepository()
        searchresultpresent.searchResultRepository = repository
        repository.setArchView(dataItem.archView)
        repository.setEventProcessor(dataItem.eventProcessor)
        dataItem.archView.registerArchLifeCycle(repository)
        repository.initArch()
    }
}
