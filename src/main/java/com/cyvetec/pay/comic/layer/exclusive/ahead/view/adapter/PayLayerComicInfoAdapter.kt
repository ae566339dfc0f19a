/*
 * Feeds comic info items to a RecyclerView in one of two card styles. The style is fixed once by
 * the constructor's type and is not chosen per position. setData replaces the list and the current
 * comic id, then redraws every row. Each bind passes the item at that position, or null when it is
 * out of range, to whichever holder UI applies, and sets the row padding.
 */
package com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.PayLayerComicInfo

class PayLayerComicInfoAdapter(type: PayLayerViewHolderType) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<PayLayerComicInfo>? = null
    private val viewType: PayLayerViewHolderType = type
    private var comicId: Long = 0

    fun setData(items: List<PayLayerComicInfo>?, comicId: Long = 0) {
        this.items = items
        this.comicId = comicId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType argument is ignored; every holder this adapter creates has the style of the
        // adapter-wide type.
        return when (this.viewType) {
            PayLayerViewHolderType.COMIC_AHEAD_TEST_A -> ComicAheadViewHolder(parent)
            else -> ComicPreTimeFreeViewHolder(parent)
        }
    }

    override fun getItemCount(): Int = Utility.size(items)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ComicAheadViewHolder)?.bannerUI?.bind(items?.getOrNull(position))
        (holder as? ComicPreTimeFreeViewHolder)?.bannerUI?.bindData(items?.getOrNull(position), comicId)
        // Only the first row gets 16 dp of left padding, and every row gets 12 dp on the right, so
        // the first card is inset from the list's start.
        holder.itemView.setPadding(if (position == 0) UIUtil.dpToPx(16f) else 0, 0, UIUtil.dpToPx(12f), 0)
    }

    /**
     * Gives a height the host can size the list to: 250 dp for the test-A style, 132 dp for the
     * other style.
     */
    fun getItemHeight(): Int {
        return when (viewType) {
            PayLayerViewHolderType.COMIC_AHEAD_TEST_A -> UIUtil.dpToPx(250f)
            else -> UIUtil.dpToPx(132f)
        }
    }

}
