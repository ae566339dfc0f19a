/*
 * Shows a compose search card in a list row and reports its content click for tracking. It tints
 * the row from the card's color only when the card is wrapped by an IP topic. initArchBinding
 * attaches a SearchComposeCardVHPresent, whose onDataBound calls bindCard here. Row taps go back
 * to that presenter's loadComposeCard.
 */
package com.cyvetec.search.result.mixed.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchIPCardBean
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.view.widget.SearchComposeCardView
import org.jetbrains.kuaikan.anko.backgroundColor

class SearchComposeCardNormalVH(parent: ViewGroup,
                                res: Int) : BaseSearchComposeCardVH(parent, res) {

    @BindView(R2.id.card_view_normal)
    lateinit var mCardViewNormal: SearchComposeCardView

    var present: ISearchComposeCardVHPresent? = null

    companion object {
        fun create(parent: ViewGroup) = SearchComposeCardNormalVH(parent, R.layout.list_item_search_card)
    }

    override fun bindCard(composeCard: SearchIPCardBean) {
        super.bindCard(composeCard)
        val isIpCard = composeCard.isWrapByIpTopic
        // White unless this is an IP-topic card with a non-empty color string, which is parsed
        // with white as the fallback argument.
        val colorInt = if (!isIpCard || composeCard.backgroundColor.isNullOrEmpty()) {
            Color.WHITE
        } else {
            UIUtil.parseColor(composeCard.backgroundColor, Color.WHITE)
        }
        itemView.backgroundColor = colorInt
        mCardViewNormal.bindCard(composeCard, false)
        mCardViewNormal.visibility = View.VISIBLE
        // 埋点数据
        var targetId = composeCard.actionType?.targetId?.toString()
        // The tracking id falls back to cardId when targetId is missing or "0"; e.g. targetId 0
        // with cardId 57 gives "57", and both 0 give "无".
        if (targetId.isNullOrEmpty()
                || targetId.equals("0")) {
            targetId = composeCard.cardId.toString()
        }
        if (targetId.equals("0")) {
            targetId = "无"
        }
        SearchTrackUtil.reportContentClick(itemView, composeCard, targetId ?: "无", composeCard.cardName ?: "")
        ARouter.getInstance().navigation(ISearchService::class.java).bindSearchView(itemView)
    }

    // Creates and attaches the presenter for this holder
    override fun initArchBinding() {
        super.initArchBinding()
        SearchComposeCardNormalVH_arch_binding(this)
    }

    /**
     * present stays null until initArchBinding runs, so a tap before that does nothing.
     */
    init {
        itemView.setOnClickListener {
            present?.loadComposeCard()
        }
    }
}
