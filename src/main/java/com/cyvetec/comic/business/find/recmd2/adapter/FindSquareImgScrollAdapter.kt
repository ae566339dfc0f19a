/*
 * Lays cards out in horizontal pages of three. The flat card list is cut into consecutive triples,
 * and one FindSquareImgScrollItemVH binds each page. setCards replaces the whole list and redraws
 * every page.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.ui.holder.ViewHolderUtils

/**
 * desc:发现 四方图横滑适配器
 */
class FindSquareImgScrollAdapter(private val actionListener: IKCardActionListener<CardChildViewModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val cards = mutableListOf<CardViewModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FindSquareImgScrollItemVH(actionListener, ViewHolderUtils.inflate(parent, R.layout.listitem_find_square_img_scroll_item))

    /**
     * Integer division counts only full triples, so 7 cards give 2 pages and the card at index 6
     * is never bound.
     */
    override fun getItemCount() = cards.size / 3

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FindSquareImgScrollItemVH) {
            // For example, page 2 reads the cards at 6, 7 and 8, and any missing slot comes back
            // as null from getCard.
            holder.bindData(getCard(position.toItemIndex(0)), getCard(position.toItemIndex(1)), getCard(position.toItemIndex(2)))
        }
    }

    private fun getCard(index: Int): CardViewModel? = Utility.getOrNull(cards, index)

    /**
     * Maps a page position and a column from 0 to 2 to a flat index; page 1, column 2 gives 5.
     */
    private fun Int.toItemIndex(column: Int) = this * 3 + column

    /**
     * Passing null just empties the list, and the full-dataset notify redraws every page.
     */
    fun setCards(list: List<CardViewModel>?) {
        cards.clear()
        list?.let { cards.addAll(list) }
        notifyDataSetChanged()
    }

    companion object {}
}
