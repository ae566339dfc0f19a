/*
 * Binds a list of card models into rank-card rows, one card per position. Each row holder receives
 * the card and the shared action listener and then lays out the card's items itself. getChildModel
 * gives callers the first child of a card without going through a holder.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.utils.BaseClient

class FindNewRankAdapter(private val cardActionListener: IKCardActionListener<CardChildViewModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var cardList: List<CardViewModel>? = null

    /**
     * Only stores the list and does not notify. The visible rows change only after the caller
     * triggers a refresh.
     */
    fun setCardList(cardList: List<CardViewModel>?) {
        this.cardList = cardList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewRankViewHolder(
            cardActionListener,
            ViewHolderUtils.inflate(parent, R.layout.listitem_new_rank_card_item_view)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewRankViewHolder) {
            // The model is set before bindItems because the holder binds from the model it holds.
            // A null list passes null to the holder.
            val cardViewModel = cardList?.get(position)
            holder.setCardViewModel(cardViewModel)
            holder.bindItems()
        }
    }

    override fun getItemCount(): Int {
        return cardList?.size ?: 0
    }

    /**
     * Returns null when there is no card at position. Otherwise it returns the card's first banner
     * child, or null if there is none.
     */
    fun getChildModel(position: Int): CardChildViewModel? {
        return Utility.getOrNull(Utility.getOrNull(cardList, position)?.bannerChildren, 0)
    }

    companion object {
        /**
         * Computed once, when the class is first used. It is one third of the screen's short side
         * minus 40dp, using integer division: a 1080px short side with 40dp = 120px gives 960 / 3
         * = 320px.
         */
        val itemWidth = (BaseClient.getShortSide() - dp(40)) / 3
    }
}
