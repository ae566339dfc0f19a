/*
 * Supplies a ScrollCardAdapter to the shared horizontal-scroll card base and keeps that adapter in
 * step with EventBus messages. A read event removes a topic from the matching card's unread ids
 * and redraws that one item. A removal event notifies the adapter of a deleted position and of the
 * shifted items after it.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.adapter.ScrollCardAdapter
import com.cyvetec.comic.event.RemoveReadComplete
import com.cyvetec.comic.event.TopicAttentionReadComicEvent
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.client.homefind.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HorizontalScrollCardVH : BaseHorizontalScrollCardVH {
    companion object {
        @JvmField
        @LayoutRes
        var layoutRes: Int = R.layout.listitem_find2_horizontal_scroll
    }

    constructor(container: IKCardContainer, context: Context, itemView: View) : super(container, context, itemView) {
        // Registration happens at construction, so events can arrive before the first bind. Both
        // handlers return early while cardList is null.
        registerEventBus(this)
    }

    /**
     * The base class calls this to obtain its adapter, which getScrollAdapter later returns.
     */
    override fun createAdapter(container: IKCardContainer): ScrollCardAdapter {
        return ScrollCardAdapter(container)
    }

    fun refreshItem(index: Int) {
        val cards = cardData.cardList ?: return
        getScrollAdapter()?.setCardListWithoutNotify(cards)
        // A notify happens only for an index inside the list. For example, with 4 cards, index 4
        // refreshes the data silently.
        if (cards.size > index) {
            getScrollAdapter()?.notifyItemChanged(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TopicAttentionReadComicEvent) {
        val cards = cardData.cardList ?: return
        // This stops at the first card whose id equals event.comicId. If that card's unread ids
        // lack event.topicId, the handler returns without any update.
        cards.forEachIndexed { index, item ->
            if (item.cardViewModel?.id != event.comicId) {
                return@forEachIndexed
            }
            if (item.cardViewModel?.unreadComicIds?.contains(event.topicId) != true) {
                return
            }
            item.cardViewModel?.unreadComicIds?.remove(event.topicId)
            cards[index] = item
            refreshItem(index)
            return
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeComplete(event: RemoveReadComplete) {
        val cards = cardData.cardList ?: return
        // The range covers every position from the removed index to the end of the current list.
        // For example, with 5 cards and index 2, positions 2 to 4 are rebound, 3 items in all.
        getScrollAdapter()?.notifyItemRemoved(event.getIndex())
        getScrollAdapter()?.notifyItemRangeChanged(event.getIndex(), cards.size - event.getIndex())
    }
}
