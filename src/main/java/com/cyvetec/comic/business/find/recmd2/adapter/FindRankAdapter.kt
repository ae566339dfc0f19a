/*
 * Shows a fixed list of card child models, one per row, each through a WeekRankViewHolder that
 * uses the rank card layout and the shared card action listener. The list is taken once at
 * construction, so the item count never changes. On each bind, the holder receives its model
 * first. The optional bound-view listener then hears about the row for exposure tracking, and only
 * after that does the holder render.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.ui.holder.ViewHolderUtils

/**
 * @Des: 本周排行适配器
 */
class FindRankAdapter(private val context: Context, bannerChildren: List<CardChildViewModel>,
                      private val cardActionListener: IKCardActionListener<CardChildViewModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * When this is null, binding skips the exposure callback and still renders the row.
     */
    private var bindViewHolderListener: OnBindViewHolderListener? = null
    private val children: List<CardChildViewModel> = bannerChildren

    fun setBindViewHolderListener(listener: OnBindViewHolderListener?) {
        bindViewHolderListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WeekRankViewHolder(cardActionListener, ViewHolderUtils.inflate(parent, R.layout.listitem_rank_card_item_view))
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WeekRankViewHolder) {
            // RecyclerView only binds positions below getItemCount, so direct indexing stays in
            // range here.
            val model = children[position]
            holder.setModel(model)
            // This runs after setModel and before bind, and passes the row view, the model and its
            // position.
            bindViewHolderListener?.onViewBound(holder.itemView, model as ExposureContent, position)
            holder.bind()
        }
    }

    override fun getItemCount(): Int {
        return children.size
    }

    /**
     * Gives a bounds-checked lookup through Utility.getOrNull to callers outside the binding path.
     */
    fun getItem(position: Int): CardChildViewModel? {
        return Utility.getOrNull(children, position)
    }
}
