/*
 * Shows a list of CardViewModel entries, each row a ComicVideoRankViewHolder built from one shared
 * inflated layout and given the container and context. Binding first assigns the row's model to
 * the holder and then calls bindItems, so the model must be in place before that call.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.ui.holder.ViewHolderUtils

class ComicVideoRankAdapter(
    private val container: IKCardContainer,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var cardViewModels: List<CardViewModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolderUtils.inflate(parent, R.layout.listitem_comic_video_rank_card_item_view).run {
            ComicVideoRankViewHolder(container, context, this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ComicVideoRankViewHolder) {
            holder.cardViewModel = cardViewModels?.get(position)
            holder.bindItems()
        }
    }

    override fun getItemCount(): Int {
        // Assigning cardViewModels does not notify the adapter; the caller has to trigger the
        // refresh.
        return cardViewModels?.size ?: 0
    }
}
