/*
 * Presenter for an author row: once data is bound it pushes the user to its view, and on click it
 * opens the user's action with search-page extras.
 */
package com.cyvetec.search.view.adapter

import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.search.result.SearchResultUser
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

/**
 * 搜索结果 作者item Presenter
 */

class SearchAuthorVHPresent : BaseArchHolderPresent<SearchResultUser, SearchAuthorAdapter, SearchResultMixedProvider>(), ISearchAuthorVHPresent {
    private var view: ISearchAuthorVH? = null

    fun setView(view: ISearchAuthorVH?) {
        this.view = view
    }

    override fun onDataBound() {
        super.onDataBound()
        // Nothing happens without bound data or an attached view.
        val data = this.data ?: return
        view?.bindUser(data)
    }

    override fun onItemClick() {
        val data = this.data ?: return
        // The topic id extra falls back to 0 when the action or its target is missing.
        NavActionHandler.Builder(context, data.actionType)
            .putExtra("nav_action_triggerPage", "SearchPage")
            .putExtra("nav_action_topicId", data.actionType?.targetId ?: 0L)
            .putExtra("nav_action_fromSource", 11)
            .execute()
    }

    override fun init() {
        super.init()
        SearchAuthorVHPresent_arch_binding(this)
    }
}
