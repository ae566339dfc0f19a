/*
 * Presents the platform hot word module. Bound responses go to the module holder.
 * refreshHotWordModule requests new hot words by posting a change event through eventProcess
 * rather than loading anything itself. The holder is set during init by the binding helper.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.comic.rest.model.API.search.SearchHotWordResponse
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.refactor.event.SearchActionEvent
import com.cyvetec.search.view.adapter.SearchAdapter
import com.cyvetec.search.view.holder.ISearchHotWordModuleVH

class SearchHotWordModuleVHPresent : BaseArchHolderPresent<SearchHotWordResponse, SearchAdapter, SearchDataProvider>(),
    ISearchHotWordModuleVHPresent {

    private var moduleVH: ISearchHotWordModuleVH? = null

    fun setModuleVH(moduleVH: ISearchHotWordModuleVH?) {
        this.moduleVH = moduleVH
    }

    override fun onDataBound() {
        super.onDataBound()
        data?.let {
            moduleVH?.bindHotWordModule(it)
        }

    }

    override fun refreshHotWordModule() {
        val data = data ?: return
        // The since value of the currently bound response is sent as the event value. With no data
        // bound, nothing is posted.
        eventProcess.postChange(SearchActionEvent.EVENT_REFRESH_PLATFORM_HOT_WORD, data.since)
    }

    override fun init() {
        super.init()
        SearchHotWordModuleVHPresent_arch_binding(this)
    }
}
