/*
 * Builds and wires the SearchResultModule for a controller. It looks up the reflection record that
 * was registered for the controller, gives the module that record's data provider, view and event
 * processor, and registers the module for lifecycle events before initializing it.
 */
package com.cyvetec.search.result

import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.parase.ReflectRelationHelper

class SearchResultController_arch_binding(searchResultController: SearchResultController){
        init{
            // Throws if the controller has not been registered with ReflectRelationHelper;
            // SearchResultFragment_arch_binding calls addController before the controller's
            // initArch.
            val relatedCollector: ArchReflectDataItem = ReflectRelationHelper.instance.findItemByController(searchResultController)!!
            val searchResultControllerSearchResultModuleIModel = SearchResultModule()
            searchResultController.searchResultModule = searchResultControllerSearchResultModuleIModel
            searchResultControllerSearchResultModuleIModel.ownerController = searchResultController
            // Throws ClassCastException unless the fragment attached a SearchResultProvider as its
            // data provider before this binding runs.
            searchResultControllerSearchResultModuleIModel.dataProvider = relatedCollector.dataProvider as SearchResultProvider
            searchResultControllerSearchResultModuleIModel.archView = relatedCollector.archView
            searchResultControllerSearchResultModuleIModel.eventProcessor = relatedCollector.eventProcessor
            // Registers the module with the view's lifecycle before initArch, so it is attached
            // before its own initialization runs.
            relatedCollector.archView.registerArchLifeCycle(searchResultControllerSearchResultModuleIModel)
            // Called last, once the owner, provider, view and event processor are all set.
            searchResultControllerSearchResultModuleIModel.initArch()
        }
    }
