/*
 * Binds one page of three square image views to up to three cards and reports taps with each
 * card's flat index. The page width is fixed to the screen width minus 48 dp. Each slot is tagged
 * with its flat position for content tracking before it is bound. Click handlers are set again on
 * every bind so they refer to the current models.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.FindSquareImgItemView
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.libraryrecycler.ext.bindView

/**
 * desc:发现 四方图横滑适配器item
 */
class FindSquareImgScrollItemVH(private val actionListener: IKCardActionListener<CardChildViewModel>, v: View) : RecyclerView.ViewHolder(v) {
    private val vItem0 by bindView<FindSquareImgItemView>(R.id.vItem0)
    private val vItem1 by bindView<FindSquareImgItemView>(R.id.vItem1)
    private val vItem2 by bindView<FindSquareImgItemView>(R.id.vItem2)

    /**
     * This is read once per holder. On a 1080 px screen at 3x density, 48 dp is 144 px, so the
     * width is 936 px.
     */
    private val itemWidth: Int = ScreenUtils.getScreenWidth(itemView.context) - 48.dp2px()

    init {
        // Replaces the width from the inflated layout, so every page gets this fixed width.
        itemView.layoutParams = itemView.layoutParams.apply {
            width = itemWidth
        }
    }

    /**
     * Uses the same numbering as the adapter's toItemIndex, so tracking positions line up with the
     * card list; page 1, column 0 gives 3.
     */
    private fun getAbsoluteIndex(column: Int) = adapterPosition * 3 + column

    fun bindData(model0: CardViewModel?, model1: CardViewModel?, model2: CardViewModel?) {
        ComicContentTracker.addItemPos(vItem0, getAbsoluteIndex(0))
        // Every slot receives the full page width, not a third of it.
        vItem0.bindData(model0, itemWidth)
        ComicContentTracker.addItemPos(vItem1, getAbsoluteIndex(1))
        vItem1.bindData(model1, itemWidth)
        ComicContentTracker.addItemPos(vItem2, getAbsoluteIndex(2))
        vItem2.bindData(model2, itemWidth)

        vItem0.setOnClickListener {
            // Taps that fail the 300 ms interval check are ignored.
            if (UIUtil.isClickIntervalElapsed(300L)) {
                // The index is computed from adapterPosition when the tap happens, not when the
                // page was bound.
                actionListener.onCardAction(model0, adapterPosition * 3)
            }
        }
        vItem1.setOnClickListener {
            if (UIUtil.isClickIntervalElapsed(300L)) {
                actionListener.onCardAction(model1, adapterPosition * 3 + 1)
            }
        }
        vItem2.setOnClickListener {
            if (UIUtil.isClickIntervalElapsed(300L)) {
                actionListener.onCardAction(model2, adapterPosition * 3 + 2)
            }
        }
    }
}
