/*
 * Base presenter for rows that show a single topic card. When data is bound, it passes the row's
 * topicCard to the view that the subclass supplies. Clicks either navigate to a common page
 * through SearchActionPresenter or, for outer cards, go to showButtonMessage.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.SearchActionPresenter
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

abstract class BaseSearchTopicCardVHPresent : BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(), ISearchTopicCardVHPresent {

    /**
     * Subclasses return the view to bind into; returning null skips binding.
     */
    abstract fun getTopicCardVH(): ISearchTopicCardVH?

    override fun onDataBound() {
        super.onDataBound()
        // Rows without a topicCard bind nothing.
        data?.topicCard?.let {
            getTopicCardVH()?.bindTopicCard(it)
        }
    }

    override fun navToCommonPage() {
        // The payload is the topic card's actionType, tagged with this row's view type and the
        // provider. nodeName, title and isOuter are passed alongside, and each is null when data
        // or topicCard is null.
        ActionItem.create<ParcelableNavActionModel?>(context).withType(adapter.getItemViewType(adapterPosition)).withProvider(dataProvider).withPayload(data?.topicCard?.actionType).apply {
            SearchActionPresenter.navToCommon(this, data?.topicCard?.nodeName, data?.topicCard?.title, data?.topicCard?.isOuter)
        }
    }

    override fun handleButtonClick(buttonText: String) {
        // Utility.isTrue decides on the nullable isOuter flag. A true result goes to
        // showButtonMessage; anything else navigates.
        if (Utility.isTrue(data?.topicCard?.isOuter)) {
            showButtonMessage(buttonText)
        } else {
            navToCommonPage()
        }
    }

    private fun showButtonMessage(buttonText: String) {
    }
}
