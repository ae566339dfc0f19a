/*
 * Hosts a horizontally scrolling row of cards inside one list item, behind a blurred copy of the
 * first card's image. It reports exposure at two levels: the whole holder is registered on each
 * refresh, and each inner item is registered as the ScrollCardClassifyAdapter binds it, with
 * impressions recalculated on every scroll. It listens on the EventBus for read events; when a
 * card's unread ids lose a topic, it updates only that inner item.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.adapter.ScrollCardClassifyAdapter
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.event.TopicAttentionReadComicEvent
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HorizontalScrollCardClassifyVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView) {
    companion object {
        @LayoutRes
        var layoutRes: Int = R.layout.listitem_find2_horizontal_scroll_classify
            private set
    }

    /**
     * Horizontal scrolling reveals or hides inner items without rebinding them, so impressions are
     * recomputed on each scroll step once the RecyclerView passes the validity check.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return
            super.onScrolled(recyclerView, dx, dy)
            exposureHandler?.calculateImpItems()
        }
    }
    /**
     * Created in init before it is attached to the RecyclerView, so refresh and refreshItem can
     * reach it through safe calls.
     */
    private var classifyAdapter: ScrollCardClassifyAdapter? = null

    override fun refresh() {
        // A cardPosition of -1 skips registration. Otherwise the whole item is registered as a
        // total-holder section under this adapter position.
        cardPosition.takeIf { it != -1 }?.let { top ->
            exposureHandler?.register(Section.create(adapterPosition).addView(itemView).isTotalHolder(true), true, top)
        }
        // The first card's image, blurred, fills the background; an empty list leaves only the
        // placeholder.
        cardData.cardList?.let { cards ->

            KKImageRequestBuilder.newBuilder()
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "horizontal_scroll_card_classify"))
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setBlur(40, 0.2f)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(cards.firstOrNull()?.cardViewModel?.image)
                .setScaleType(KKScaleType.CENTER_CROP)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mBGImage))
            // When cardList is null, neither the background image nor the adapter's list is
            // updated, so the previous content stays.
            classifyAdapter?.setCardList(cards)
        }
    }

    init {
        classifyAdapter=ScrollCardClassifyAdapter(container).apply {
            listener = object :OnBindViewHolderListener{
                override fun onViewBound(itemView: View, exposureContent: ExposureContent, innerPosition: Int) {
                    // Inner items of a card without a valid position (-1) are not registered for
                    // exposure. Only CardChildViewModel content is tracked.
                    val topPosition = cardPosition.takeIf { it != -1 } ?: return
                    if (exposureContent is CardChildViewModel) {
                        // The exposure position is one-based: the first inner item, innerPosition
                        // 0, gets expPos 1.
                        exposureContent.expPos = innerPosition + 1
                        val section =
                            Section.create(innerPosition).addView(itemView).exposure(exposureContent)
                        exposureHandler?.register(section, topPosition, this@HorizontalScrollCardClassifyVH.adapterPosition)
                    }
                }
            }
        }
        itemView.findViewById<RecyclerView>(R.id.find2HorizontalScrollClassifyView).apply {
            RecyclerViewUtils.disableItemAnimations(this)
            layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
            adapter = classifyAdapter
            addOnScrollListener(onScrollListener)
            preventParentInterceptHorizontal()
        }
        // Nested scrolling is turned off so this horizontal list does not pass scroll deltas to
        // the vertical parent list.
        itemView.findViewById<RecyclerView>(R.id.find2HorizontalScrollClassifyView).run{
            isNestedScrollingEnabled=false
        }
        // Subscribes this holder to EventBus so onMessageEvent receives read events on the main
        // thread.
        registerEventBus(this)
    }
    fun refreshItem(index: Int) {
        val cards = cardData.cardList ?: return
        // The adapter gets the current list silently, and then only the affected row is redrawn.
        // With 3 cards, index 2 is notified, while index 3 updates the data but notifies nothing.
        classifyAdapter?.setCardListWithoutNotify(cards)
        if (cards.size > index) {
            classifyAdapter?.notifyItemChanged(index)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TopicAttentionReadComicEvent) {
        val cards = cardData.cardList ?: return
        // Only the first card whose id equals event.comicId is handled. The bare returns leave the
        // whole handler, not just the lambda, whether or not a change was made.
        cards.forEachIndexed { index, item ->
            if (item.cardViewModel?.id != event.comicId) {
                return@forEachIndexed
            }
            if (item.cardViewModel?.unreadComicIds?.contains(event.topicId) != true) {
                return
            }
            item.cardViewModel?.unreadComicIds?.remove(event.topicId)
            // Assigning the same item back requires cardList to be a mutable list. The real change
            // is the removal from unreadComicIds above.
            cards[index] = item
            refreshItem(index)
            return
        }
    }
}
