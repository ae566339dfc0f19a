/*
 * Shows a ranking card with a horizontal row of titles above a horizontal row of content items,
 * one per entry of the group's banner list, and keeps the highlighted title in step with the
 * content. Tapping a title jumps the content to that item. Dragging the content moves the
 * selection one step forward or back as the summed scroll distance crosses per-item boundaries.
 * refresh loads titles and models and resets all scroll state to item 0. Every selection change
 * goes through onTabSelected, which stores the index on the group model and reports tracking data.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.adapter.ComicVideoRankAdapter
import com.cyvetec.comic.business.find.recmd2.adapter.RankTitleAdapter
import com.cyvetec.comic.business.find.recmd2.model.getTrackName
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.isEmptyOrNull
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal

class ComicVideoRankCardVH constructor(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : ICardVH(container, context, itemView) {
    /**
     * Measured once in init and only used to derive centerOffset.
     */
    private var screenWidth = 0
    /**
     * Title count from the last non-empty refresh; the upper bound that scrollToSelectedIndex
     * clamps selectedIndex to.
     */
    private var titleCount = 0
    /**
     * Index of the highlighted title, changed by title taps and by the scroll listener; it is
     * clamped to 0..titleCount-1 only when scrollToSelectedIndex runs.
     */
    private var selectedIndex = 0

    // 累计的水平滚动距离
    private var scrollOffset = 0

    // 上次滑动后位置
    private var anchorOffset = 0
    // item尺寸
    private val threshold = 454.dpToPx()
    // item几何中心
    private var centerOffset = 0
    /**
     * First visible content position last seen, or -1 before any; the title tap handler also sets
     * it so the boundary follows the tapped item.
     */
    private var lastFirstPosition = -1
    // 是否允许回退到上一个item
    private var pendingScroll = false
    // 是否允许前进到下一个item
    private var snapEnabled = true

    private val rankTitle by bindView<RecyclerView>(R.id.rv_rank_title)
    private val rankComic by bindView<RecyclerView>(R.id.rv_rank_comic)

    private var rankTitleAdapter: RankTitleAdapter? = null
    private var rankComicAdapter: ComicVideoRankAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Turns content drags into tab changes. scrollOffset sums dx, and the boundary for the current
     * item is centerOffset + threshold * lastFirstPosition. Example with threshold 1362 px and
     * screen width 1080 px: centerOffset is 822, so with lastFirstPosition 1 the boundary is 2184.
     * A rightward move past 2184 advances once; snapEnabled blocks repeats until the first visible
     * item changes or a step back happens.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return
            }

            super.onScrolled(recyclerView, dx, dy)
            // A null layout manager yields -1, which skips the reset below.
            val firstPosition = layoutManager?.findFirstVisibleItemPosition()?: -1
            scrollOffset += dx
            // 第一个可见item变化时重置状态
            if (firstPosition != -1 && lastFirstPosition != firstPosition) {
                lastFirstPosition = firstPosition
                // 初始状态
                snapEnabled = true
                // anchorOffset still holds the previous total, so this is true exactly when this
                // event moved left (dx < 0), letting a leftward arrival on a new item step back.
                pendingScroll = scrollOffset < anchorOffset
            }
            // scrollOffset > anchorOffset means dx > 0 in this event, so only forward motion can
            // advance.
            if (scrollOffset > centerOffset + threshold * lastFirstPosition && scrollOffset > anchorOffset) {
                if (snapEnabled) { // 只回滚一次
                    snapEnabled = false
                    // Arms the backward branch, so reversing over the same boundary undoes this
                    // step.
                    pendingScroll = true
                    // 滑动到下一个item
                    selectedIndex++
                    scrollToSelectedIndex()
                }
            } else if (scrollOffset <= centerOffset + threshold * lastFirstPosition &&
                scrollOffset < anchorOffset && pendingScroll
            ) {
                // Re-enables the forward step, so crossing the boundary again advances once more.
                snapEnabled = true
                pendingScroll = false
                // 滑动到上一个item
                selectedIndex--
                scrollToSelectedIndex()
            }
            // 更新当前滚动距离
            anchorOffset = scrollOffset
        }
    }

    init {
        screenWidth = ScreenUtils.getScreenWidth(context)
        // Boundary for item 0; each later item adds threshold. Example: 1362 - 1080 / 2 = 822.
        centerOffset = threshold - screenWidth / 2
        // 标题区域
        rankTitleAdapter = RankTitleAdapter(object : IKCardActionListener<String> {
            override fun onCardAction(t: String?, bundle: Any?) {
                // The tapped position arrives in bundle; anything that is not an Int falls back to
                // the first tab.
                val index = if (bundle is Int) bundle else 0
                lastFirstPosition = index
                selectedIndex = index
                rankTitleAdapter?.setSelectedPosition(index)
                // 内容区域切换
                layoutManager?.scrollToPositionWithOffset(index, if (index != 0) (-28).dpToPx() else 0)
                onTabSelected(index)
                // Rebuilds the summed offset as threshold px per preceding item, so the listener's
                // boundaries line up with the tapped item.
                scrollOffset = threshold * index
            }
        })
        // No adapter is attached here; refresh attaches it once data arrives.
        rankTitle.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // 内容区域
        rankComicAdapter = ComicVideoRankAdapter(container, context)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rankComic.layoutManager = layoutManager
        rankComic.addOnScrollListener(scrollListener)
        rankComic.preventParentInterceptHorizontal()
        // Insets are 12 dp before the first item, 40 dp between items and 12 dp after the last.
        // With a single item the first-item branch applies, so no trailing inset is added.
        rankComic.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val adapterPosition = parent.getChildAdapterPosition(view)
                val lastIndex = state.itemCount - 1

                if (adapterPosition == 0) {
                    outRect.left = 12.dpToPx()
                    outRect.right = 0
                } else if (adapterPosition == lastIndex) {
                    outRect.left = 40.dpToPx()
                    outRect.right = 12.dpToPx()
                } else {
                    outRect.left = 40.dpToPx()
                    outRect.right = 0
                }
            }
        })
    }

    override fun refresh() {
        val cardModels = cardData.groupViewModel.bannerList
        // An empty or null list leaves the previous titles, items and scroll state untouched.
        if (isEmptyOrNull(cardModels)) return
        val titles = mutableListOf<String>()
        cardModels?.forEachIndexed { index, comicVideoRankLayout ->
            titles.add(comicVideoRankLayout.title ?: "")
        }
        rankTitleAdapter?.setTitles(titles)
        rankComicAdapter?.cardViewModels = cardModels

        // Adapters are attached on the first refresh only; later refreshes reuse them and redraw
        // via notifyDataSetChanged.
        if (rankTitle.adapter == null) {
            rankTitle.adapter = rankTitleAdapter
        } else {
            rankTitle.adapter?.notifyDataSetChanged()
        }

        if (rankComic.adapter == null) {
            rankComic.adapter = rankComicAdapter
        } else {
            rankComic.adapter?.notifyDataSetChanged()
        }

        // 重置滚动状态
        titleCount = titles.size
        // Every field the scroll listener reads returns to its initial value to match the jump to
        // item 0 below; leftover offsets would shift every boundary.
        lastFirstPosition = -1
        selectedIndex = 0
        scrollOffset = 0
        anchorOffset = 0
        snapEnabled = true
        pendingScroll = false
        rankTitleAdapter?.setSelectedPosition(0)
        layoutManager?.scrollToPositionWithOffset(0, 0)
        // Stores cardIndex 0 and adds tracking data; trackRankExposure skips index 0.
        onTabSelected(0)
    }

    /**
     * 滚动到选中的item
     */
    private fun scrollToSelectedIndex() {
        // Out-of-range indices are clamped and the call returns without scrolling or
        // re-highlighting; for example, advancing past the last of 5 titles sets selectedIndex
        // back to 4.
        if (selectedIndex < 0) {
            selectedIndex = 0
            return
        }
        if (selectedIndex > titleCount - 1) {
            selectedIndex = titleCount - 1
            return
        }
        // Only the title row moves here; the content row stays where its own scroll left it.
        rankTitle.smoothScrollToPosition(selectedIndex)
        rankTitleAdapter?.setSelectedPosition(selectedIndex)
        onTabSelected(selectedIndex)
    }

    /**
     * 切换选中的tab
     * @param position 选中的tab
     */
    private fun onTabSelected(position: Int) {
        cardData.groupViewModel.cardIndex = position
        trackRankExposure(position)
        // Reports the selected title and its index against this card's view.
        ComicContentTracker.addSubModuleData(
            itemView, "漫剧排行榜tab模块", rankTitleAdapter?.getSelectedTitle(),
            position
        )
    }

    /**
     * 切换排行榜时曝光埋点
     * @param position 选中的tab
     */
    private fun trackRankExposure(position: Int) {
        if (position == 0) return // 默认打开的榜单不需要触发
        val cardModel = CollectionUtils.getOrNull(cardData.groupViewModel.bannerList, position)
        // isBannerLoaded marks a model whose exposure was already sent, so each loaded model
        // reports at most once.
        if (cardModel != null && cardModel.isBannerLoaded) return // 已经触发过曝光埋点的卡片不再触发
        cardModel?.isBannerLoaded = true
        // The reported position is the group's selectedIndex + 1, not the tab position.
        FindTracker
            .trackModuleExposure(
                cardData.groupViewModel.moduleId,
                FindTracker.emptyToNone(cardData.groupViewModel.title),
                cardData.groupViewModel.getTrackName(),
                cardData.groupViewModel.selectedIndex + 1,
                cardData.groupViewModel.moduleType?.toString(),
                cardData.groupViewModel.strategy,
                FindTracker.joinCardTypes(cardData),
                container.findTrack?.pageNameOrNone,
                container.findTrack?.isTrackEnabled ?: false,
                container.findTrack?.thirdTabName
            )
    }

    companion object {
        /**
         * Layout inflated for this holder; only this class can reassign it.
         */
        var layoutResId: Int = R.layout.listitem_comic_video_rank_card
            private set
    }
}
