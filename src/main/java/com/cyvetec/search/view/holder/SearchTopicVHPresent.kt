/*
 * Presenter for SearchTopicVH. It pushes bound data into the view and, on tap, builds an
 * ActionItem for SearchActionPresenter. view is filled by SearchTopicVHPresent_arch_binding during
 * init.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.comic.rest.model.API.search.SearchTopicBean
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.SearchActionPresenter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider
import com.cyvetec.search.view.adapter.SearchTopicAdapter

/**
 * SearchTopicVH对应Present
 */
class SearchTopicVHPresent : BaseArchHolderPresent<SearchTopicBean, SearchTopicAdapter, SearchResultMixedProvider>(), ISearchTopicVHPresent {
    var view: ISearchTopicVH? = null

    override fun onDataBound() {
        super.onDataBound()
        // Skipped when either data or view is null.
        data?.let { view?.bindTopic(it) }
    }

    override fun load() {
        // Without data or an actionType, a tap does nothing.
        val payload = data?.actionType ?: return
        // The count is 1-based, so position 0 is sent as 1. The item type comes from the adapter
        // at the same position.
        val item = ActionItem.create<ParcelableNavActionModel?>(context)
            .withProvider(dataProvider)
            .withPayload(payload)
            .withCount(adapterPosition + 1)
            .withType(adapter.getItemViewType(adapterPosition))
        SearchActionPresenter.navToCommon(
            item,
            "搜索指向漫画",
            data?.title ?: ""
        )
    }

    override fun init() {
        super.init()
        SearchTopicVHPresent_arch_binding(this)
    }
}
