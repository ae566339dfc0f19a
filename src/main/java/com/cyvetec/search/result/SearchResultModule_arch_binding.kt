/*
 * Wires a new SearchResultPresent to the module. It looks up the relation item for the module's
 * controller, and the !! throws if none is found. It hands the presenter the view, event
 * processor, module and provider, registers it for the view's lifecycle, and initialises it.
 */
package com.cyvetec.search.result

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class SearchResultModule_arch_binding(searchresultmodule: SearchResultModule) {
        init{
        val relationDataItem = ReflectRelationHelper.findItemByController(searchresultmodule.getOwnerController())!!
        val searchResultPresent = SearchResultPresent()
        searchresultmodule.searchResultPresent = searchResultPresent
        searchResultPresent.apply {
            setArchView(relationDataItem.getArchView())
            setEventProcessor(relationDataItem.getEventProcessor())
            setOwnerModule(searchresultmodule)
            setDataProvider(relationDataItem.getDataProvider() as SearchResultProvider)
            relationDataItem.getArchView().registerArchLifeCycle(this)
            this.initArch()
        }
    }
}
