/*
 * RecyclerView adapter for the batch price options. It holds the price list, creates one item
 * holder per entry and sizes each item to the screen. On a click it marks only the clicked entry
 * as selected, tells the listener and rebinds every row. setPrices only swaps the list, so the
 * adapter has to be refreshed separately for the new list to show.
 */
package com.cyvetec.pay.comic.layer.prelayer.prebuysend.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.ui.listener.IAdapterItemSelect
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.pay.comic.layer.consume.view.adapter.ComicBatchPayAdapter
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.PrePriceInfo

class ComicPreBuySendBatchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IAdapterItemSelect {

    private var prices: List<PrePriceInfo>? = null

    private var onItemSelectedListener: ComicBatchPayAdapter.OnItemSelectedListener? = null

    private val sideMargin = 60.dpToPx()

    private val itemDecorationWidth =
        UIUtil.getDimensionPixelSizeById(R.dimen.comic_batch_pay_item_decoration_width)

    //region overrides
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_comic_batch_pay, parent, false)
        // The holder's click lambda sends its adapter position back into selectItem.
        return ComicPreBuySendBatchItemVH(view) { selectItem(it) }
    }

    override fun getItemCount(): Int = prices?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? ComicPreBuySendBatchItemVH
        viewHolder?.itemView?.apply {
            layoutParams?.width = calculateItemWidth()
            (layoutParams as? RecyclerView.LayoutParams)?.rightMargin =
                if (position == itemCount) 0 else 10.dpToPx()
        }

        (holder as? ComicPreBuySendBatchItemVH)?.bind(prices?.getOrNull(position))
    }
    //endregion

    //region private
    private fun calculateItemWidth(): Int {
        // More than three items get a fixed dimension width. Otherwise the screen width, minus
        // both side margins and the gaps, is split evenly: a 1080px screen with 180px margins,
        // 30px gaps and 3 items gives (1080 − 360 − 60) / 3 = 220px.
        return if (itemCount > 3) {
            UIUtil.getDimensionPixelSizeById(R.dimen.dimens_76dp)
        } else {
            (ScreenUtils.getScreenWidth() - sideMargin * 2 - (itemCount - 1) * itemDecorationWidth) / itemCount
        }
    }
    //endregion


    //region public
    override fun selectItem(position: Int) {
        // The listener fires only for an index inside the list; a position outside it, such as -1,
        // just clears every selection.
        val prices = prices ?: return
        prices.forEachIndexed { index, prePriceInfo ->
            if (index == position) {
                onItemSelectedListener?.onItemSelected(position)
            }
            prePriceInfo.selected = (index == position)
        }
        // Rebinds all rows so that both the old and the new selection redraw.
        notifyDataSetChanged()
    }

    fun setPrices(prices: MutableList<PrePriceInfo>?) {
        this.prices = prices
    }

    fun setOnItemSelectedListener(listener: ComicBatchPayAdapter.OnItemSelectedListener) {
        this.onItemSelectedListener = listener
    }
    //endregion
}
