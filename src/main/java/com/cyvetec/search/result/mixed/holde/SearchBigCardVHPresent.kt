/*
 * Presents a search result row that holds a hot label card. When data arrives it binds the label
 * into the card view. On request it opens the label detail page and saves the current search
 * keyword. The view reference comes from SearchBigCardVHPresent_arch_binding, which onInit runs.
 */
package com.cyvetec.search.result.mixed.holde

import com.cyvetec.comic.rest.model.API.search.LabelBean
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.SearchActionPresenter
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider
import com.cyvetec.search.result.mixed.holder.ISearchBigCardVH
import com.cyvetec.search.utils.SearchUtils

class SearchBigCardVHPresent : BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(), ISearchBigCardVHPresent {

    /**
     * Null until onInit runs the binding, and still null if the holder is not a SearchBigCardVH.
     * Every use goes through ?., so a missing view is skipped.
     */
    var cardVH: ISearchBigCardVH? = null

    override fun onDataBound() {
        super.onDataBound()
        data?.let {
            // Rows without a hotLabelCard skip binding entirely.
            it.hotLabelCard?.let { label ->
                cardVH?.bindLabel(label)
            }
        }
    }

    override fun navToLabelDetail() {
        // The payload is the label, which may be null. The item is tagged with this row's view
        // type from the adapter and with the data provider, then handed to the label detail
        // navigation.
        ActionItem.create<LabelBean.LabelHitBean?>(context).withPayload(data?.hotLabelCard).withType(adapter.getItemViewType(adapterPosition)).withProvider(dataProvider).apply {
            SearchActionPresenter.navToLabelDetailPage(this)
            // Runs after the navigation call and saves the provider's keyword, not anything taken
            // from the label.
            SearchUtils.saveSearchKeyword(dataProvider.keyword)
        }
    }

    /**
     * Calls super first, then creates the binding object only for the side effect of its init
     * block, which sets cardVH.
     */
    override fun onInit() {
        super.onInit()
        // 绑定holder
        SearchBigCardVHPresent_arch_binding(this)
    }
}
