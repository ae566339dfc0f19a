/*
 * Shows a card's children as a horizontally scrolling list whose pages each hold up to three
 * cards. It keeps exposure tracking and the scroll position in step with that list. refresh
 * registers the whole card for exposure, groups listItem.cardList into runs of three, passes them
 * to the adapter and then restores the scroll from the group model's pageStart and pageEnd. The
 * adapter's bind callback registers each child view as its own exposure section under this card.
 * The scroll listener recomputes impressions on every scroll step and, once scrolling stops, saves
 * the first visible page and its left edge through setPageRange.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.adapter.ScrollCardGirdAdapter
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal
import kotlinx.android.synthetic.main.listitem_find2_horizontal_scroll_container.view.*

class HorizontalScrollGridCardVH(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : ICardVH(container, context, itemView) {
    companion object {
        /**
         * Declared as a var in the companion, so it is shared by every instance; it names the
         * layout whose find2HorizontalScrollView the init block configures.
         */
        @LayoutRes var layoutRes: Int = R.layout.listitem_find2_horizontal_scroll_container
    }

    // Set once in init and kept so savePageRange can read the visible position and refresh can
    // scroll back to it.
    private var layoutManager: LinearLayoutManager? = null

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return
            }
            super.onScrolled(recyclerView, dx, dy)
            // Recomputes which children count as shown on every scroll step, since pages move in
            // and out of view without a rebind.
            exposureHandler?.calculateImpItems()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return
            }
            super.onScrollStateChanged(recyclerView, newState)
            // Saves only when scrolling settles, so the stored position is a resting one rather
            // than a mid-fling value.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                savePageRange()
            }
        }
    }

    private val adapter = ScrollCardGirdAdapter(container).apply {
        setListener(object : OnBindViewHolderListener {
            override fun onViewBound(
                itemView: View,
                item: ExposureContent,
                childPosition: Int
            ) {
                val parentPosition = topLevelPosition()
                // Registration needs a top-level section position, and -1 means there is none.
                // Children that are not CardChildViewModel are not tracked.
                if (parentPosition == -1 || item !is CardChildViewModel) {
                    return
                }
                // expPos is 1-based: childPosition 0 reports 1.
                item.expPos = childPosition + 1
                val section = Section.create(childPosition)
                    .addView(itemView)
                    .exposure(item)
                    .isTotalHolder(true)
                // Registers the child under this card's top-level position and its own adapter
                // position, the same pair clearExposure uses to drop children.
                exposureHandler?.register(
                    section,
                    parentPosition,
                    adapterPosition
                )
            }
        })
    }
    // Whole-card section from the latest refresh; left unchanged when refresh finds no top-level
    // position.
    private var section: Section? = null

    init {
        RecyclerViewUtils.disableItemAnimations(itemView.find2HorizontalScrollView)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        itemView.find2HorizontalScrollView.layoutManager = layoutManager
        itemView.find2HorizontalScrollView.adapter = adapter
        itemView.find2HorizontalScrollView.addOnScrollListener(onScrollListener)
        // Keeps the parent from taking horizontal drags, and stops this inner list from passing
        // nested scrolling up to its parent.
        itemView.find2HorizontalScrollView.preventParentInterceptHorizontal()
        itemView.find2HorizontalScrollView.isNestedScrollingEnabled = false
    }

    override fun refresh() {
        val parentPosition = topLevelPosition()
        if (parentPosition != -1) {
            section = Section.create(adapterPosition)
                .addView(itemView)
                .isTotalHolder(true)
            exposureHandler?.register(section!!, true, parentPosition)
        }

        // A row starts at every index divisible by 3, so seven cards give rows [0..2], [3..5] and
        // [6]. A null cardList leaves ranks empty.
        val ranks = mutableListOf<MutableList<ICardViewModel>>()
        listItem.cardList?.run {
            indices.forEach {
                if (it % 3 == 0) {
                    ranks.add(this.cardRow(it))
                }
            }
        }

        adapter?.setCardList(ranks, listItem)
        // Posted so the restore runs on a later pass of the main thread's queue, after setCardList
        // has handed the new rows to the RecyclerView.
        itemView.post {
            RecyclerViewUtils.scrollToPositionWithOffsetSafely(
                itemView.find2HorizontalScrollView,
                layoutManager,
                listItem.groupViewModel.pageStart,
                listItem.groupViewModel.pageEnd
            )
        }
    }

    // Takes up to three cards starting at startIndex
    private fun List<ICardViewModel>.cardRow(startIndex: Int): MutableList<ICardViewModel> {
        val listChild = mutableListOf<ICardViewModel>()
        for (i in (startIndex until size)) {
            // Caps the row at startIndex + 2; with startIndex 3 and size 5 the row is indices 3
            // and 4.
            if (i <= startIndex + 3 - 1) {
                listChild.add(get(i))
            }
        }
        return listChild
    }

    private fun savePageRange() {
        layoutManager?.let {
            // Stores the first visible page index with the left edge of the first attached child,
            // which is negative when that page is partly scrolled off.
            listItem.groupViewModel.setPageRange(layoutManager!!.findFirstVisibleItemPosition(), layoutManager!!.getChildAt(0)!!.left)
        }
    }
}
