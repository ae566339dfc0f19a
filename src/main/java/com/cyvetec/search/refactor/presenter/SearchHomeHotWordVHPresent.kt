/*
 * Presents one home hot word. Bound data goes to the hot word holder, which the binding helper
 * assigns during init. refreshHotWords turns the bound word into a SearchEvent and then runs
 * navigation with the word's action from the search page.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.comic.rest.model.API.search.SearchHotWord
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.refactor.event.SearchEvent
import com.cyvetec.search.view.adapter.SearchAdapter
import com.cyvetec.search.view.holder.ISearchHomeHotWordVH

class SearchHomeHotWordVHPresent : BaseArchHolderPresent<SearchHotWord, SearchAdapter, SearchDataProvider>(), ISearchHomeHotWordVHPresent {

    private var hotWordVH: ISearchHomeHotWordVH? = null

    fun setHotWordVH(hotWordVH: ISearchHomeHotWordVH?) {
        this.hotWordVH = hotWordVH
    }

    override fun onDataBound() {
        super.onDataBound()
        data?.let {
            hotWordVH?.bindHotWord(it)
        }
    }

    override fun refreshHotWords() {
        // Returns without building an event or navigating while no hot word is bound.
        val data = data ?: return

        // Prefers the action's targetTitle and falls back to title when the action is null or
        // targetTitle is null or empty. For example, targetTitle "" with title "abc" gives "abc".
        val keyWord = if (data.action?.targetTitle.isNullOrEmpty()) data.title else data.action?.targetTitle
        SearchEvent(
                13,
                keyWord)
                .apply { this.setExtra(data.getJoinSource()) }
                .unregister()
        NavActionHandler.Builder(context, data.action)
                .putExtra("nav_action_triggerPage", "SearchPage")
                .putExtra("nav_action_topicId", data.action?.targetId ?: 0L)
                .execute()

    }

    override fun init() {
        super.init()
        SearchHomeHotWordVHPresent_arch_binding(this)
    }
}
