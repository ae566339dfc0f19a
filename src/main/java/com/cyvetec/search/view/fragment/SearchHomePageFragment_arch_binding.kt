/*
 * Wires a SearchHomePageFragment by creating a controller and data provider and attaching both,
 * with the fragment's event processor, through ReflectRelationHelper. It gives the provider that
 * processor and the fragment as its view, registers it for lifecycle and stores both in the
 * fragment's lateinit fields. It then initializes the provider before the controller.
 */
package com.cyvetec.search.view.fragment

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.search.refactor.controller.SearchHomePageController
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider

class SearchHomePageFragment_arch_binding(fragment: SearchHomePageFragment) {

    init {
        ReflectRelationHelper.attachEventProcessor(fragment, fragment.eventProcessor)
        val controller = SearchHomePageController()
        ReflectRelationHelper.addController(fragment, controller)
        fragment.controller = controller
        ReflectRelationHelper.attachEventProcessor(fragment, fragment.eventProcessor)
        val dataProvider = SearchDataProvider()
        dataProvider.setEventProcessor(fragment.eventProcessor)
        ReflectRelationHelper.attachDataProvider(fragment, dataProvider)
        dataProvider.setArchView(fragment)
        fragment.registerArchLifeCycle(dataProvider)
        fragment.dataProvider = dataProvider

        dataProvider.initArch()
        controller.initArch()
    }
}
