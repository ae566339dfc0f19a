/*
 * Holds a list of ICardViewModel entries and inflates one shared item layout, wrapped in
 * SingleCardVH, for every position regardless of view type. Binding is left to subclasses, which
 * read the list through getCardList and can use the stored container and listener. Callers replace
 * the list either with setCardList, which redraws every row, or with setCardListWithoutNotify,
 * which leaves the refresh to them.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.holder.SingleCardVH
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R

abstract class BaseScrollCardAdapter(
    val container: IKCardContainer
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var cardList: List<ICardViewModel>? = null

    protected fun getCardList(): List<ICardViewModel>? {
        return cardList
    }

    var listener: OnBindViewHolderListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root = inflater.inflate(
            R.layout.listitem_find2_horizontal_scroll_item,
            parent,
            false
        )
        return SingleCardVH(root)
    }

    override fun getItemCount(): Int {
        return Utility.size(cardList)
    }

    fun setCardList(cardList: List<ICardViewModel>) {
        setCardListWithoutNotify(cardList)
        // notifyDataSetChanged rebinds all rows without item animations.
        notifyDataSetChanged()
    }

    /**
     * Only swaps the reference, so the caller must notify RecyclerView afterwards or the item
     * count it holds may no longer match the list.
     */
    fun setCardListWithoutNotify(cardList: List<ICardViewModel>) {
        this.cardList = cardList
    }
}
