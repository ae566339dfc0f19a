/*
 * Renders a time-limited card whose group model holds a list of tabs (bannerList), each with its
 * own comics and optional end time. refresh rebuilds the adapter and sets the grid to one or two
 * columns from the first tab's child count. It then refreshes the tab strip and the top countdown
 * and selects the stored cardIndex. onTabSelected updates the bottom countdown, swaps in that
 * tab's comics and sends tab tracking. Both CountdownViews report to onCountdownEnd, which
 * re-evaluates both timers. They pause while the item view is detached and resume when it is
 * attached. cardIndex in the group model is shared state that keeps the chosen tab across rebinds.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.adapter.FreeComicAdapter
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.getTrackName
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.widget.countdownview.CountdownView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.Exposure
import com.cyvetec.library.collector.exposure.ExposureContent
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.search.data.PostTabSelectedModel
import com.cyvetec.search.view.widget.CommonTabLayout
import com.cyvetec.search.view.widget.SearchTabBean
import com.cyvetec.video.player.util.dpToPx

class FindFreeComicVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView), CountdownView.OnCountdownEndListener {
    private val containerView by bindView<View>(R.id.container_view)
    private val titleContent by bindView<View>(R.id.title_content)
    private val title by bindView<TextView>(R.id.title)
    private val actionDesc by bindView<TextView>(R.id.action_desc)
    private val countdownTimer by bindView<CountdownView>(R.id.countdown_timer)
    private val tabList by bindView<CommonTabLayout>(R.id.tab_list)
    private val tabTimerContent by bindView<View>(R.id.tab_timer_content)
    private val descText by bindView<TextView>(R.id.desc_text)
    private val timer2 by bindView<CountdownView>(R.id.timer_2)
    private val bottomContent by bindView<View>(R.id.bottom_content)
    private val comicList by bindView<RecyclerView>(R.id.comic_list)

    private var adapter: FreeComicAdapter? = null

    private var gridLayoutManager: GridLayoutManager? = null

    init {
        UIUtil.setRoundedBackground(containerView, UIUtil.getColorById(R.color.color_FFFADC), dpToPx(10).toFloat())
        UIUtil.setRoundedBackground(bottomContent, UIUtil.getColorById(R.color.color_white), dpToPx(8).toFloat())
        UIUtil.setRoundedBackground(tabTimerContent, UIUtil.getColorById(R.color.color_FFF6F6), dpToPx(4).toFloat())
        // Ties the timers to window attachment, so they stop ticking while the row is scrolled off
        // screen and continue when it returns.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                resumeCountdowns()
            }

            override fun onViewDetachedFromWindow(v: View) {
                pauseCountdowns()
            }
        })
        tabList.apply {
            setSelectedTextColor(UIUtil.getColorById(R.color.color_FFAC00))
            setNormalTextColor(UIUtil.getColorById(R.color.dk_color_999999))
            setSelectedSolidColor(UIUtil.getColorById(R.color.color_FFBD00_12))
            setSelectedStrokeColor(UIUtil.getColorById(R.color.color_FFAC00_25))
            setSelectedTextSize(15f)
            setNormalTextSize(15f)
            setSelectedStyle(2)
            // A tab tap goes straight into onTabSelected; a missing model falls back to tab 0.
            setTabSelectedListener(object : OnResultCallback<PostTabSelectedModel> {
                override fun onResult(model: PostTabSelectedModel) {
                    onTabSelected(model?.tabIndex ?: 0)
                }
            })
        }

        // Orientation 1 is vertical. Two columns is only the starting value, because refresh
        // resets the span count for every bind.
        gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager?.setOrientation(1)
        comicList.layoutManager = gridLayoutManager
        RecyclerViewUtils.disableItemAnimations(itemView.findViewById(R.id.find2HorizontalScrollView))
    }

    private fun onTabSelected(tabIndex: Int) {
        if (tabIndex != cardData.groupViewModel.cardIndex || cardData.groupViewModel.refreshTab) {
            cardData.groupViewModel.refreshTab = false
        }

        cardData.groupViewModel.cardIndex = tabIndex
        // cardViewModel may be null when tabIndex has no matching tab. In that case bindComics
        // passes null children to the adapter.
        val cardViewModel = CollectionUtils.getOrNull(cardData.groupViewModel.bannerList, tabIndex)
        updateBottomCountdown(tabIndex)
        bindComics(cardViewModel)
        trackTab(tabIndex)

        // Records the selected tab's title and index as sub-module data on the item view.
        ComicContentTracker.addSubModuleData(itemView, "限时作品模块Tab", cardViewModel?.title, tabIndex)
    }

    override fun refresh() {
        title.text = cardData.groupViewModel.title

        // -1 means no tab has been chosen yet, so the first tab is used. Any other stored index is
        // kept, so a rebind returns to the tab the user last picked.
        if (cardData.groupViewModel.cardIndex == -1) {
            cardData.groupViewModel.cardIndex = 0
        }
        updateTopCountdown()
        val cardViewModel = CollectionUtils.getOrNull(cardData.groupViewModel.bannerList, 0)
        // Only the first tab decides the layout. For example, one child gives a single column with
        // an 8dp right margin, and three children give two columns with no margin. Later tabs use
        // whatever layout the first tab chose.
        val isBanner = cardViewModel?.bannerChildren?.size == 1

        // A new adapter is built on each refresh because isBanner is a constructor argument and
        // must match the current data.
        adapter = FreeComicAdapter(container, isBanner)
        updateComicListPadding(isBanner)
        adapter?.setBindViewHolderListener(object : OnBindViewHolderListener {
            override fun onViewBound(itemView: View, model: ExposureContent, position: Int) {
                val cardPosition = cardPosition
                if (cardPosition == RecyclerView.NO_POSITION) {
                    return
                }
                if (model is CardChildViewModel) {
                    model.expPos = position + 1
                    val create: Section =
                        Section.create(position)
                            .addView(itemView)
                            .exposure(model as Exposure)
                    exposureHandler?.register(create, cardPosition, adapterPosition)
                }
            }
        })

        gridLayoutManager?.setSpanCount(if (isBanner) 1 else 2)
        comicList.adapter = adapter
        updateTabs()
        // Called directly rather than through the tab strip's callback, so the countdown, comics
        // and tracking are set even when the strip is hidden.
        onTabSelected(cardData.groupViewModel.cardIndex)
    }

    private fun updateComicListPadding(isBanner: Boolean) {
        if (isBanner) {
            UIUtil.setViewRightMargin(comicList, dpToPx(8))
        } else {
            UIUtil.setViewRightMargin(comicList, 0)
        }

    }

    private fun updateTabs() {
        cardData.groupViewModel.bannerList?.let {
            val tabBeans = it.toTabBeans()
            // The strip appears only with two or more tabs. The selection below is still applied
            // when the strip is hidden.
            if (CollectionUtils.sizeOf(tabBeans) > 1) {
                tabList.visibility = View.VISIBLE
                tabList.setTabs(tabBeans)
            } else {
                tabList.visibility = View.GONE
            }
        }
        tabList.setSelectedPosition(cardData.groupViewModel.cardIndex)
        tabList.scrollToPosition(cardData.groupViewModel.cardIndex)
    }

    private fun updateTopCountdown() {
        val current = System.currentTimeMillis()
        val endTime = cardData.groupViewModel.countdown
        // States from getCountdownState: -1 means no end time, 0 means ended, 1 means one day or
        // less remains (live timer), 2 means more than a day remains (day count).
        when (getCountdownState(endTime)) {
            -1 -> {
                // 不支持倒计时
                actionDesc.visibility = View.GONE
                countdownTimer.visibility = View.GONE
            }
            0 -> {
                // 已结束
                actionDesc.visibility = View.VISIBLE
                countdownTimer.visibility = View.GONE
                actionDesc.text = "活动已结束"
            }
            1 -> {
                // 可显示倒计时
                actionDesc.visibility = View.VISIBLE
                countdownTimer.visibility = View.VISIBLE
                actionDesc.text = "距结束"
                countdownTimer.setOnCountdownEndListener(this)
                // The timer starts 50 ms later with the remaining milliseconds computed from
                // current. onCountdownEnd is called back when the timer runs out.
                countdownTimer.postDelayed(
                    {
                        countdownTimer.start(endTime - current)
                    },
                    50
                )
            }
            else -> {
                // 1天以上显示天
                actionDesc.visibility = View.VISIBLE
                countdownTimer.visibility = View.GONE
                // Integer division rounds days down. For example, 129,600,000 ms left / 86,400,000
                // gives 1 day.
                actionDesc.text = "距结束还剩${(endTime - current) / (1000 * 60 * 60 * 24)}天"
            }
        }
    }

    private fun updateBottomCountdown(tabIndex: Int) {
        val cardViewModel = CollectionUtils.getOrNull(cardData.groupViewModel.bannerList, tabIndex)
        val current = System.currentTimeMillis()
        val endTime = cardViewModel?.countdown
        // A null endTime maps to state -1, so the endTime!! uses in states 1 and 2 only run with a
        // value.
        when (getCountdownState(endTime)) {
            -1 -> {
                // 不支持倒计时
                tabTimerContent.visibility = View.GONE
            }
            0 -> {
                // 已结束
                tabTimerContent.visibility = View.VISIBLE
                descText.visibility = View.VISIBLE
                timer2.visibility = View.GONE
                descText.text = "活动已结束"
            }
            1 -> {
                // 可显示倒计时
                tabTimerContent.visibility = View.VISIBLE
                descText.visibility = View.VISIBLE
                timer2.visibility = View.VISIBLE
                descText.text = "距结束"
                timer2.setOnCountdownEndListener(this)
                timer2.postDelayed(
                    {
                        timer2.start(endTime!! - current)
                    },
                    50
                )
            }
            else -> {
                // 1天以上显示天
                tabTimerContent.visibility = View.VISIBLE
                descText.visibility = View.VISIBLE
                timer2.visibility = View.GONE
                descText.text = "距结束还剩${(endTime!! - current) / (1000 * 60 * 60 * 24)}天"
            }
        }
    }

    private fun bindComics(cardViewModel: CardViewModel?) {
        adapter?.setCardModels(cardViewModel?.bannerChildren)
    }

    private fun getCountdownState(endTime: Long?): Int {
        // An end time of 0 is treated the same as none.
        if (endTime == null || endTime == 0L) {
            // 不支持倒计时
            return -1
        }
        val current = System.currentTimeMillis()
        val interval = endTime - current
        return when {
            interval <= 0 -> {
                // 已结束
                0
            }
            // The range is 1 to 86,400,000 ms. Exactly 24 h left shows the live timer, and 24 h
            // plus 1 ms shows the text "1 day".
            interval in 1..(1000 * 60 * 60 * 24) -> {
                // 可显示倒计时
                1
            }
            else -> {
                // 1天以上显示天
                2
            }
        }
    }

    private fun List<CardViewModel>.toTabBeans(): List<SearchTabBean> {
        val tabBeans = mutableListOf<SearchTabBean>()
        forEach {
            tabBeans.add(SearchTabBean(it.title.toString()))
        }
        return tabBeans
    }

    /**
     * When either timer ends, both countdowns are re-evaluated. Once time has passed,
     * getCountdownState returns 0 and both switch to their ended text.
     */
    override fun onCountdownEnd(cv: CountdownView?) {
        updateTopCountdown()
        updateBottomCountdown(cardData.groupViewModel.cardIndex)
    }

    private fun trackTab(tabIndex: Int) {
        // Tab 0 is never tracked here. Each other tab is tracked at most once per tab model,
        // because isBannerLoaded is set before the event is sent.
        if (tabIndex == 0) {
            return
        }
        val cardViewModel = CollectionUtils.getOrNull(cardData.groupViewModel.bannerList, tabIndex)
        if (cardViewModel?.isBannerLoaded == true) {
            return
        }
        cardViewModel?.isBannerLoaded = true
        val id = cardData.groupViewModel.moduleId
        val moduleTypeName = FindTracker.emptyToNone(FindTracker.getModuleTypeName(cardData.groupViewModel.moduleType))
        val moduleName = cardData.groupViewModel.getTrackName()
        // Module position is one-based: selectedIndex 0 is reported as 1.
        val position = cardData.groupViewModel.selectedIndex + 1
        val moduleContent = cardData.groupViewModel.strategy
        val groupContent = cardData.groupViewModel.recommendSource
        val contentId = FindTracker.joinCardTypes(cardData)
        val pageName = container.findTrack?.pageNameOrNone
        // Without findTrack, tracking is reported as disabled and the page and tab names are null.
        val trackEnabled = container.findTrack?.isTrackEnabled ?: false
        val thirdTabName = container.findTrack?.thirdTabName
        FindTracker.trackModuleExposure(
            id,
            moduleTypeName,
            moduleName,
            position,
            moduleContent,
            groupContent,
            contentId,
            pageName,
            trackEnabled,
            thirdTabName
        )
    }

    /**
     * Called from the attach listener; pauseCountdowns below is its detach counterpart.
     */
    private fun resumeCountdowns() {
        countdownTimer?.resume()
        timer2?.resume()
    }

    private fun pauseCountdowns() {
        countdownTimer?.pause()
        timer2?.pause()
    }

    companion object {
        /**
         * Readable from outside but settable only inside this class.
         */
        var layoutRes = R.layout.listitem_find2_free_tab
            private set
    }
}
