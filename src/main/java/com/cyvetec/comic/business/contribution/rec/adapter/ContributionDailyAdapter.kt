package com.cyvetec.comic.business.contribution.rec.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.contribution.rec.holder.ContributionDailyItemVH
import com.cyvetec.comic.business.contribution.rec.holder.ContributionDailyNoMoreVH
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.library.collector.exposure.ExposureContent

/**
 * The daily contribution row: one card per work, then a last "no more" card that opens the
 * module's button action.
 */
class ContributionDailyAdapter(private val container: IKCardContainer) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnBindViewHolderListener? = null
    private val cards = ArrayList<ICardViewModel>()
    private var groupModel: GroupViewModel? = null

    fun setListener(listener: OnBindViewHolderListener?) {
        this.listener = listener
    }

    fun updateData(cards: List<ICardViewModel>?, groupModel: GroupViewModel?) {
        // The cards are copied, so later changes to the caller's list don't reach the row. Null
        // empties it.
        this.cards.clear()
        cards?.let { this.cards.addAll(it) }
        this.groupModel = groupModel
        notifyDataSetChanged()
    }

    /**
     * The no-more card is added only when there are cards: 5 cards give 6 items, none give 0.
     */
    override fun getItemCount(): Int = if (cards.isEmpty()) 0 else cards.size + 1

    /**
     * The one position past the cards is the last, so it gets the no-more card.
     */
    override fun getItemViewType(position: Int): Int = if (position < cards.size) TYPE_ITEM else TYPE_NO_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM) {
            ContributionDailyItemVH.create(parent, container)
        } else {
            ContributionDailyNoMoreVH.create(parent, container)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContributionDailyItemVH -> {
                // getOrNull keeps a stale position from throwing; the holder then binds null.
                val model = cards.getOrNull(position)
                holder.bindData(model)
                // Only models that can track exposure are reported as bound.
                if (model is ExposureContent) {
                    listener?.onViewBound(holder.itemView, model, position)
                }
            }
            is ContributionDailyNoMoreVH -> groupModel?.let { holder.setGroupModel(it) }
        }
    }

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_NO_MORE = 2
    }
}
