package com.cyvetec.comic.business.contribution.rec.present

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.business.contribution.rec.event.InteractiveActionEvent
import com.cyvetec.comic.business.contribution.rec.holder.ContributionRecmdWorkItemVH
import com.cyvetec.library.businessbase.mvp.BasePresent

import org.greenrobot.eventbus.EventBus

/**
 * Picks which visible work card should get an interactive action once the list comes to rest, and
 * posts that choice on the default EventBus. The public entry is onScrollStateChanged. On the idle
 * state it calls onScrolled, which walks the visible layout positions and counts
 * ContributionRecmdWorkItemVH holders.
 */
class ContributionBubbleScrollPresent : BasePresent() {

    /**
     * Number of work cards to count before choosing; with 2 the second visible card wins.
     */
    val SCROLL_INDEX = 2

    private fun onScrolled(recyclerView: RecyclerView) {
        val manager = recyclerView.getLayoutManager()
        if (manager is LinearLayoutManager) {
            var firstIndex = manager.findFirstVisibleItemPosition()
            val lastIndex = manager.findLastVisibleItemPosition()
            // Stops when nothing is visible (-1) or the first visible item is position 0, so
            // position 0 is never examined.
            if (firstIndex <= 0) return
            if (lastIndex <= 0) return
            if (lastIndex < firstIndex) return
            var event: InteractiveActionEvent? = null
            var firstPosition: Int = -1
            var cardSize = 0
            // Example: visible 3..6 with cards at 4 and 6, the count reaches 2 at 6 and 6 is
            // posted. With a card only at 4, the loop ends without an event.
            for (index in firstIndex..lastIndex) {
                val holder = recyclerView.findViewHolderForLayoutPosition(index)
                if (holder is ContributionRecmdWorkItemVH) {
                    cardSize ++
                    if (firstPosition == -1) {
                        firstPosition = index
                    }
                }
                if (cardSize >= SCROLL_INDEX) {
                    event = InteractiveActionEvent(7, index)
                    break
                }
            }

            // Fallback for fewer than SCROLL_INDEX cards: the first card found is used. If no card
            // is visible, nothing is posted.
            if (event == null && firstPosition != -1) {
                event = InteractiveActionEvent(7, firstPosition)
            }
            event?.let {
                EventBus.getDefault().post(it)
            }
        }
    }

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrolled(recyclerView)
        }
    }

}
