/*
 * Presenter for SearchCategoryVH. On data bind it passes the mixed item's category card to the
 * attached view. It turns title-row taps and tile taps into navigation through
 * SearchActionPresenter, each tagged with the provider and the item's adapter view type.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.comic.rest.model.API.search.SearchItemTopic
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.SearchActionPresenter
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider
import com.cyvetec.search.utils.SearchUtils

class SearchCategoryVHPresent : BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(), ISearchCategoryVHPresent {
    /**
     * Null until setView is called; onDataBound skips binding while it is null.
     */
    private var view: ISearchCategoryVH? = null

    fun setView(view: ISearchCategoryVH?) {
        this.view = view
    }

    override fun onDataBound() {
        super.onDataBound()
        view ?: return

        // A null category card is passed through, and the holder then turns invisible.
        view?.bindCategory(data?.categoryCard)

    }

    override fun loadCategories() {
        // Without a category card the title tap is ignored, so there is no navigation and no
        // keyword save.
        if (data?.categoryCard == null) {
            return
        }
        SearchActionPresenter.navToTopicListPage(ActionItem.create<SearchItemTopic?>(context)
                .withProvider(dataProvider)
                .withPayload(data?.categoryCard)
                .withType(adapter.getItemViewType(adapterPosition)))
        // The keyword is saved only after the navigation call.
        SearchUtils.saveSearchKeyword(dataProvider.keyword)
    }

    override fun onCategoryHitClick(position: Int, item: SearchItemTopicHit) {
        SearchActionPresenter.navToCommon(ActionItem.create<ParcelableNavActionModel?>(context)
                .withProvider(dataProvider)
                .withPayload(item.actionType)
                .withCount(position + 1)
                .withType(adapter.getItemViewType(adapterPosition)),
                data?.categoryCard?.title,
                item.title)
    }

    override fun init() {
        super.init()
        SearchCategoryVHPresent_arch_binding(this)
    }
}
