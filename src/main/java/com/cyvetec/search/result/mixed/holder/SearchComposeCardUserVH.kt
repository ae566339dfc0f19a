/*
 * Shows a compose card in a list row for the user variant, reports its content click and forwards
 * row taps to the presenter's loadComposeCard. Unlike the normal holder, it leaves the row
 * background untouched and sends targetId to tracking without falling back to cardId.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchIPCardBean
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.view.widget.SearchComposeCardView

class SearchComposeCardUserVH(parent: ViewGroup,
                              res: Int) : BaseSearchComposeCardVH(parent, res) {

    @BindView(R2.id.card_view_normal)
    lateinit var mCardViewNormal: SearchComposeCardView

    var present: ISearchComposeCardVHPresent? = null

    companion object {
        fun create(parent: ViewGroup) = SearchComposeCardUserVH(parent, R.layout.list_item_search_card)
    }

    override fun bindCard(composeCard: SearchIPCardBean) {
        super.bindCard(composeCard)
        mCardViewNormal.bindCard(composeCard, false)
        mCardViewNormal.visibility = View.VISIBLE
        // 埋点数据
        SearchTrackUtil.reportContentClick(itemView, composeCard, composeCard.actionType?.targetId?.toString() ?: "无", composeCard.cardName ?: "")
        ARouter.getInstance().navigation(ISearchService::class.java).bindSearchView(itemView)
    }

    // Creates and attaches the presenter for this holder
    override fun initArchBinding() {
        super.initArchBinding()
        SearchComposeCardUserVH_arch_binding(this)
    }

    /**
     * present is null until initArchBinding attaches the presenter, so taps before that are
     * ignored.
     */
    init {
        itemView.setOnClickListener {
            present?.loadComposeCard()
        }
    }
}
