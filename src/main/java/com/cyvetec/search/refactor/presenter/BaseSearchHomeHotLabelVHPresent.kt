/*
 * Base presenter for hot-label rows. When the framework reports bound data, the response goes to
 * whatever module holder the subclass returns. Subclasses call the shared navigation helper when a
 * label is tapped. Nothing is bound if either the data or the holder is null.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.comic.rest.model.API.search.SearchHotLabelResponse
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.navigation.model.AbstractNavActionModel
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.refactor.event.SearchEvent
import com.cyvetec.search.view.adapter.SearchAdapter
import com.cyvetec.search.view.holder.ISearchHotLabelModuleVH

abstract class BaseSearchHomeHotLabelVHPresent: BaseArchHolderPresent<SearchHotLabelResponse, SearchAdapter, SearchDataProvider>(){
    abstract fun getHotLabelModuleVH(): ISearchHotLabelModuleVH?

    override fun onDataBound() {
        super.onDataBound()
        data?.run {
            getHotLabelModuleVH()?.bindHotLabelModule(this)
        }
    }

    protected fun handleNavAction(navAction: AbstractNavActionModel) {
        // Posts the search event before dispatching, then attaches the trigger page and the
        // action's target id as extras.
        SearchEvent(12, "无").post()
        val handler = NavActionHandler.Builder(context, navAction)
            .putExtra("nav_action_triggerPage", "SearchPage")
            .putExtra("nav_action_topicId", navAction.targetId)
        handler.execute()
    }


}
