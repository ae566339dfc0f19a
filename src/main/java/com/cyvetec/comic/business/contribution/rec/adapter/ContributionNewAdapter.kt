package com.cyvetec.comic.business.contribution.rec.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.contribution.rec.holder.ContributionNewItemVH
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.library.collector.exposure.ExposureContent

/**
 * The row of newly contributed works, one card each.
 */
class ContributionNewAdapter(private val container: IKCardContainer) :
    RecyclerView.Adapter<ContributionNewItemVH>() {

    private var listener: OnBindViewHolderListener? = null
    private val cards = ArrayList<ICardViewModel>()

    fun setListener(listener: OnBindViewHolderListener?) {
        this.listener = listener
    }

    fun setCards(cards: List<ICardViewModel>?) {
        // The cards are copied; null empties the row.
        this.cards.clear()
        cards?.let { this.cards.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContributionNewItemVH {
        return ContributionNewItemVH.create(parent, container)
    }

    override fun onBindViewHolder(holder: ContributionNewItemVH, position: Int) {
        // getOrNull keeps a stale position from throwing; the holder then binds null.
        val model = cards.getOrNull(position)
        holder.bind(model)
        // Only models that can track exposure are reported as bound.
        if (model is ExposureContent) {
            listener?.onViewBound(holder.itemView, model, position)
        }
    }
}
