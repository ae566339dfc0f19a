/*
 * Presenter for the six-topic section of a mixed search result. After data is bound, it passes
 * data.sixTopics to its view. On a title click, it navigates with the section's actionType, adding
 * source, page and origin extras, then saves the search keyword. On a hit click, it builds an
 * ActionItem and navigates through SearchActionPresenter. Its view is set by its own arch binding
 * during init.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.SearchActionPresenter
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider
import com.cyvetec.search.utils.SearchUtils

class SearchSixTopicsVHPresent :
    BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(),
    ISearchSixTopicVHPresent {

    private var view: ISearchSixTopicVH? = null

    fun setView(view: ISearchSixTopicVH?) {
        this.view = view
    }

    override fun onDataBound() {
        super.onDataBound()
        view?.apply {
            bindSixTopic(data?.sixTopics)
        }
    }

    override fun loadSixTopic() {
        // Does nothing when there is no data, no sixTopics or no actionType.
        val actionType = data?.sixTopics?.actionType ?: return
        NavActionHandler.Builder(context, actionType)
            .putExtra("nav_action_sourceData", SourceData.create().sourceModule(data?.sixTopics?.nodeName))
            .putExtra("nav_action_triggerPage", "SearchPage")
            .putExtra("nav_action_fromSource", 11)
            .execute()
        // Runs after the navigation has been executed, using the provider's keyword.
        SearchUtils.saveSearchKeyword(dataProvider.keyword)
    }

    override fun onSixTopicHitClick(i: Int, item: SearchItemTopicHit) {
        ActionItem
            .create<ParcelableNavActionModel?>(context)
            .withProvider(dataProvider)
            .withPayload(item.actionType)
            .withCount(i + 1)
            .withType(adapter.getItemViewType(adapterPosition))
            .let {
                SearchActionPresenter.navToCommon(it, data?.sixTopics?.nodeName, item.title)
            }
    }

    override fun init() {
        super.init()
        SearchSixTopicsVHPresent_arch_binding(this)
    }
}
