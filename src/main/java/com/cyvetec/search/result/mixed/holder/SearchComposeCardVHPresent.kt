/*
 * Presenter shared by the normal and user compose card holders. When data is bound, it hands the
 * mixed item's card to whichever holder it is attached to. On a tap, it logs a result click and
 * navigates by the card's action type. init fills the holder fields through the arch binding
 * class.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

class SearchComposeCardVHPresent : BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(),
        ISearchComposeCardVHPresent {

    override fun onDataBound() {
        super.onDataBound()
        val composeBean = data ?: return
        // A null card leaves the row unbound; at most one of the two holders is non-null, since
        // the one holder is cast to each type.
        composeBean.card?.let {
            normalHolder?.bindCard(it)
            userHolder?.bindCard(it)
        }
    }

    // 页面跳转
    override fun loadComposeCard() {
        val card = data?.card ?: return
        SearchTracker.trackResultClick(dataProvider.keyword, dataProvider.extraInfo,
                ActionItem.typeLabel(adapter.getItemViewType(adapterPosition)),
                1, card.cardId.toString(), card.cardName)
        // The topic id extra falls back to 0L when the action has no target id.
        NavActionHandler.Builder(context, card.actionType)
                .putExtra("nav_action_triggerPage", "SearchPage")
                .putExtra("nav_action_topicId", card.actionType?.targetId ?: 0L)
                .putExtra("nav_action_sourceData", SourceData.create().sourceModule(card.cardName))
                .putExtra("nav_action_fromSource", 11)
                .execute()
    }

    // Injects the bound holder views into this presenter
    override fun init() {
        super.init()
        SearchComposeCardVHPresent_arch_binding(this)
    }

    var normalHolder: ISearchComposeCardVH? = null

    var userHolder: ISearchComposeCardVH? = null
}
