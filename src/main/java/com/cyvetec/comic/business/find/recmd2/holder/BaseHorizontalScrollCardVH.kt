/*
 * Base holder for a card that hosts a horizontal RecyclerView of child cards built by a subclass
 * adapter. The constructor creates the adapter through createAdapter, wires the layout manager and
 * scroll listener, and registers each child with the exposure handler as it binds. Because
 * createAdapter runs during base construction, it cannot rely on properties that the subclass
 * initialises in its own declarations. refresh registers the whole card for exposure, loads the
 * child list and restores the scroll offset. That offset is stored in the group model whenever
 * scrolling settles, so a recycled holder returns to where the user left the row.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.adapter.BaseScrollCardAdapter
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.ui.view.ExtraLinearLayoutManager
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal

/**
 * 横向滚动卡片
 */
abstract class BaseHorizontalScrollCardVH(container: IKCardContainer, context: Context, itemView: View)
    : ICardVH(container, context, itemView) {
    /**
     * Impressions are recalculated on every scroll step, and the position is saved once scrolling
     * goes idle. Both steps return early when AopRecyclerViewUtil.isValid rejects the view.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return
            }
            super.onScrolled(recyclerView, dx, dy)
            exposureHandler?.calculateImpItems()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return
            }
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> saveScrollPosition()
            }
        }
    }
    private var adapter: BaseScrollCardAdapter? = null
    private var layoutManager: ExtraLinearLayoutManager? = null

    init {
        adapter = createAdapter(container)
        adapter?.listener = object : OnBindViewHolderListener {
            override fun onViewBound(frameLayout: View, content: ExposureContent, position: Int) {
                // A cardPosition of -1 means the card has no exposure slot, and then nothing is
                // registered. expPos is 1-based, so the child at adapter position 0 gets expPos 1.
                val exposureId = cardPosition
                if (exposureId != -1 && content is CardChildViewModel) {
                    content.expPos = position + 1
                    exposureHandler?.register(Section.create(position).addView(frameLayout).exposure(content), exposureId, adapterPosition)
                }
            }
        }
        RecyclerViewUtils.disableItemAnimations(itemView.findViewById<RecyclerView>(R.id.find2HorizontalScrollView))
        layoutManager = object : ExtraLinearLayoutManager(context, itemView.findViewById<RecyclerView>(R.id.find2HorizontalScrollView), LinearLayout.HORIZONTAL) {
            override fun onPositionVisible(
                firstVisiblePosiiton: Int,
                lastVisiblePosition: Int
            ) {
            }
        }
        itemView.findViewById<RecyclerView>(R.id.find2HorizontalScrollView).layoutManager = layoutManager
        itemView.findViewById<RecyclerView>(R.id.find2HorizontalScrollView).adapter = adapter
        itemView.findViewById<RecyclerView>(R.id.find2HorizontalScrollView).addOnScrollListener(scrollListener)
        // Keeps horizontal drags from being taken by the vertically scrolling parent, and turns
        // off nested scrolling so the row does not scroll with it.
        itemView.findViewById<RecyclerView>(R.id.find2HorizontalScrollView).preventParentInterceptHorizontal()
        itemView.findViewById<RecyclerView>(R.id.find2HorizontalScrollView).isNestedScrollingEnabled = false
    }

    abstract fun createAdapter(container: IKCardContainer): BaseScrollCardAdapter

    override fun refresh() {
        val exposureId = cardPosition
        if (exposureId != -1) {
            val adapterPosition = adapterPosition
            exposureHandler?.register(Section.create(adapterPosition)
                    .addView(itemView).isTotalHolder(true), true, exposureId)
        }

        // A null child list leaves both the adapter and the scroll offset untouched.
        cardData.cardList?.let {
            adapter?.setCardList(it)
            // Posted so that the scroll runs after the new list has been handed to the
            // RecyclerView. It uses the values that saveScrollPosition stored in the group model.
            itemView.post {
                RecyclerViewUtils.scrollToPositionWithOffsetSafely(
                    itemView.findViewById<RecyclerView>(R.id.find2HorizontalScrollView),
                    layoutManager,
                    cardData.groupViewModel.pageStart,
                    cardData.groupViewModel.pageEnd
                )
            }
        }
    }

    private fun saveScrollPosition() {
        layoutManager?.run {
            // Stores the first visible position and the left edge of its view, which is negative
            // when that item is partly scrolled off. It expects at least one laid-out child when
            // scrolling goes idle.
            cardData.groupViewModel.setPageRange(findFirstVisibleItemPosition(), getChildAt(0)!!.left)
        }
    }

    protected fun getScrollAdapter(): BaseScrollCardAdapter? {
        return adapter
    }

    protected fun getScrollLayoutManager() = layoutManager
}
