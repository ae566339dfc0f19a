package com.cyvetec.search.refactor.module

import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.search.refactor.repository.SearchHomePageRepository

/**
 * Creates the view and repository, sharing the owner controller's arch view, event processor and
 * data provider with them.
 */
class SearchPresenter_arch_binding(searchpresenter: SearchPresenter) {
    init {
        // Throws if no reflection entry exists for the owner controller.
        val reflectDataItem = ReflectRelationHelper.findItemByController(searchpresenter.ownerModule.ownerController)!!
        val searchListView = SearchListView()
        searchpresenter.searchListView = searchListView
        searchListView.archView = reflectDataItem.archView
        searchListView.eventProcessor = reflectDataItem.eventProcessor
        searchListView.dataProvider = reflectDataItem.dataProvider as SearchDataProvider
        // Registered with the arch view's lifecycle before initArch, so it receives later
        // lifecycle calls.
        reflectDataItem.archView.registerArchLifeCycle(searchListView as IArchLifecycle)
        // The presenter link is set before initArch.
        searchListView.presenter = searchpresenter
        searchListView.initArch()
        val searchHomePageRepository = SearchHomePageRepository()
        searchpresenter.dataRepository = searchHomePageRepository
        searchHomePageRepository.archView = reflectDataItem.archView
        searchHomePageRepository.eventProcessor = reflectDataItem.eventProcessor
        reflectDataItem.archView.registerArchLifeCycle(searchHomePageRepository as IArchLifecycle)
        searchHomePageRepository.initArch()
    }
}
