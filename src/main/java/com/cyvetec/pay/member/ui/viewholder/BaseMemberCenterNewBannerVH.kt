/*
 * Base holder for a membership-center banner row that shows its cards in a horizontal RecyclerView
 * backed by MemberCenterNewBannerCardAdapter. The init block builds the list, the adapter and the
 * impression helper once. bind then gives a banner to the adapter, restores any saved scroll state
 * and recomputes item width, scroll position and left padding, in that order. Horizontal scrolling
 * adds up in scrollOffset, which is turned into a current index, a neighbour index and a fraction
 * and passed to the subclass through onItemScrolled. release asks the impression helper to count
 * the items then visible.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.os.Parcelable
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.businessbase.expose.BaseViewImpHelper
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.pay.comic.model.Banner
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.dip
import kotlin.math.roundToInt

/**
 * 会员中心 Banner 卡片的基类
 */
abstract class BaseMemberCenterNewBannerVH(itemView: View) :
    RecyclerView.ViewHolder(itemView), IViewHolderSelfTrack {
    protected var context = itemView.context
    private var adapter: MemberCenterNewBannerCardAdapter? = null
    private var itemWidth: Int = 0
    /**
     * Sum of every dx seen by the scroll listener; bind never resets it, so it holds the total
     * since this holder was created.
     */
    private var scrollOffset: Int = 0
    protected var banner: Banner? = null
    protected var itemsPerPage: Int = 0
        set(value) {
            field = value
        }

    /**
     * The cards shown in the row; setting them also sets [itemsPerPage] to their count.
     */
    protected var cardList: List<Any> = emptyList()
        set(value) {
            field = value
            itemsPerPage = value.size
        }

    init {
        with(itemView.findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Scroll events for a list that AopRecyclerViewUtil rejects are dropped before
                    // they can change scrollOffset.
                    if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                        return
                    }
                    super.onScrolled(recyclerView, dx, dy)
                    scrollOffset += dx
                    updateScrollPosition()
                }
            })
        }

        adapter = MemberCenterNewBannerCardAdapter()
        itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        //set up impression tracking for recyclerView
        val impHelper = RecyclerViewImpHelper(itemView.findViewById(R.id.recyclerView))
        impHelper.setOrientation(BaseViewImpHelper.Orientation.HORIZONTAL)
        impHelper.threshold = 70
        adapter?.impHelper = impHelper
    }

    fun bind(banner: Banner?, parcelable: Parcelable?) {
        this.banner = banner
        applyMargins()
        adapter?.setBanner(banner)
        // A failed restore is only logged, so binding goes on with the default scroll state.
        if (parcelable != null) {
            try {
                getLayoutManager()?.onRestoreInstanceState(parcelable)
            } catch (e: Exception) {
                LogUtil.logTagged("BaseMemberCenterNewBannerVH", "view holder state restore fail")
            }
        }

        // These steps run after setBanner because they read the adapter's content width and item
        // count.
        updateItemWidth()
        updateScrollPosition()
        updatePadding()
    }

    open fun applyMargins() {
        val layoutParams =
            itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutParams as? RelativeLayout.LayoutParams
        // Margins apply only when the list's params are RelativeLayout.LayoutParams; otherwise the
        // as? cast yields null and nothing changes.
        layoutParams?.topMargin = itemView.context.dip(12)
        layoutParams?.bottomMargin = itemView.context.dip(12)
        layoutParams?.let {
            itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutParams = it
        }
    }

    open fun updateItemWidth() {
        itemWidth = adapter?.getContentWidth() ?: 0 + 8.dp2px()
    }

    /**
     * Example: with itemWidth 100, itemsPerPage 4 and scrollOffset 120, pos is 1, offset is -0.2,
     * idx is 1 and idxNext is 2; with scrollOffset 250, pos is 3, offset is 0.5, idx is 3 and
     * idxNext is 2.
     */
    private fun updateScrollPosition() {
        val pos = (scrollOffset * 1.0 / itemWidth).roundToInt()
        val offset = ((scrollOffset - pos * itemWidth) * -1F) / itemWidth
        val idx = pos % itemsPerPage
        val idxNext = (if (offset <= 0) idx + 1 else idx - 1) % itemsPerPage
        onItemScrolled(idx, idxNext, offset)
    }

    abstract fun onItemScrolled(position: Int, nextPosition: Int, offset: Float)

    /**
     * The left padding centres the cards when they all fit on screen. For example, screenWidth
     * 1080 and card width 300 give 3 per screen, so 2 cards get (1080 - 600) / 2 minus 8dp. With
     * no adapter the item count falls back to Int.MAX_VALUE and the padding is 0.
     */
    private fun updatePadding() {
        val screenWidth = UIUtil.getScreenWidth(context)
        val itemWidth: Int = adapter?.getContentWidth() ?: 0
        val initialItemsPerPage = screenWidth / itemWidth
        val hiddenWidth: Int =
            if ((adapter?.itemCount ?: Int.MAX_VALUE) <= initialItemsPerPage)
                (screenWidth - itemWidth * (adapter?.itemCount ?: 0)) / 2 - 8.dp2px()
            else
                0

        itemView.findViewById<RecyclerView>(R.id.recyclerView).setPadding(hiddenWidth, 0, 0, 0)
    }

    fun getLayoutManager(): RecyclerView.LayoutManager? {
        return itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager
    }

    /**
     * Runs one last visible-item calculation so that the cards now on screen are counted as
     * impressions.
     */
    override fun release() {
        adapter?.impHelper?.calculateVisibleItems()
    }
}
