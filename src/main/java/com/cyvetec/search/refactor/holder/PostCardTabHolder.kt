/*
 * Keeps a horizontal post-tab strip in step with other listeners through sticky EventBus events. A
 * tab tap records the index, tells the presenter, marks the model with subTabIndex 1001 and posts
 * a SearchPostLabelEvent. Scroll callbacks add each dx into one model, which is posted when the
 * strip goes idle. The three sticky subscribers remove what they handle and pass it to
 * dispatchTabEvent, which selects a tab, restores a scroll offset or resets the strip, depending
 * on filterIndex. selectedModel links dispatch to onScrolled: a model kept there with subTabIndex
 * 1000 makes the next scroll callback get skipped.
 */
package com.cyvetec.search.refactor.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.event.SearchPostLabelEvent
import com.cyvetec.comic.event.SearchPostLabelReInitEvent
import com.cyvetec.comic.event.SearchPostLabelScrollEvent
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.util.registerEventBus
import com.cyvetec.library.search.R
import com.cyvetec.search.data.PostTabSelectedModel
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.widget.PostTabLayout
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostCardTabHolder(adapterController: ISearchAdapterController, itemView: View) : SearchBaseViewHolder(adapterController, itemView), LayoutContainer {
    override val containerView: View?
        get() = itemView
    /**
     * Last tab index, written both by user taps and by incoming models whose filterIndex is 2000.
     */
    private var selectedPosition = 0
    /**
     * Set only by a filterIndex 2001 model in dispatchTabEvent and cleared by onScrolled when its
     * subTabIndex is 1000.
     */
    private var selectedModel: PostTabSelectedModel? = null

    init {
        // Registering here means a sticky label event posted before this holder existed is
        // delivered at once, so a new holder picks up the last tab, scroll or reset state.
        registerEventBus()
        itemView.findViewById<PostTabLayout>(R.id.mSlideTab).setTabSelectedListener(object : OnResultCallback<PostTabSelectedModel> {
            override fun onResult(value: PostTabSelectedModel?) {
                value?.let {
                    selectedPosition = value.tabIndex
                    controller.presenter.clickPostTab(viewData, value)
                }
                value?.let {
                    // The mark is set after the presenter call, so the presenter runs before
                    // subTabIndex is changed.
                    value.subTabIndex = 1001
                }
                // Posted even when value is null; dispatchTabEvent drops a null model, so that
                // event has no effect here.
                EventBus.getDefault().post(SearchPostLabelEvent(value))
            }
        })
        itemView.findViewById<PostTabLayout>(R.id.mSlideTab).setOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Holds one scroll gesture: created on the first onScrolled after idle and set back to
            // null when idle is reached.
            private var scrollModel: PostTabSelectedModel? = null
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!AopRecyclerViewUtil.isValid(recyclerView)) return
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // One event per gesture carries the summed dx. If no onScrolled ran since the
                    // last idle, scrollModel is null here and the event carries null.
                    EventBus.getDefault().post(SearchPostLabelEvent(scrollModel))
                    scrollModel = null
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!AopRecyclerViewUtil.isValid(recyclerView)) return
                super.onScrolled(recyclerView, dx, dy)
                if (scrollModel == null) {
                    scrollModel = PostTabSelectedModel()
                }
                // a pending model marked 1000 consumes this scroll callback once
                selectedModel?.takeIf {
                    { selectedModel?.subTabIndex == 1000 }()
                }?.let {
                    // Returning here skips the accumulate step, so this callback's dx is never
                    // added to scrollModel.
                    selectedModel = null
                    return
                }
                // accumulate the horizontal offset until scrolling stops
                scrollModel!!.apply {
                    // Starting from the new model's default, callbacks with dx 20, 30 and -10
                    // leave 40 added by the time idle posts it.
                    sortIndex += dx
                    subTabIndex = 1001
                    // Receivers route filterIndex 2001 to setScroll, so another strip replays this
                    // offset.
                    filterIndex = 2001
                    tabIndex = itemView.findViewById<PostTabLayout>(R.id.mSlideTab)?.selectedPosition ?: 0
                }
            }
        })
    }

    override fun bind(viewData: ViewData<*>?) {
        // Rows of any other type, or whose data is not a list, leave the tabs from the previous
        // bind in place.
        if (viewData == null || viewData.type != 1105 || viewData.data !is List<*>) return
        val postTabList = viewData.data as ArrayList<String>
        itemView.findViewById<PostTabLayout>(R.id.mSlideTab).updateTabs(postTabList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleSearchPostLabelEvent(event: SearchPostLabelEvent?) {
        event?.let {
            dispatchTabEvent(event.tabModel)
            // Removing the sticky copy after handling stops it from being delivered again to the
            // next holder that registers.
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleSearchPostLabelScrollEvent(event: SearchPostLabelScrollEvent?) {
        event?.let {
            dispatchTabEvent(event.tabModel)
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleSearchPostLabelReInitEvent(event: SearchPostLabelReInitEvent?) {
        event?.let {
            dispatchTabEvent(event.tabModel)
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    private fun dispatchTabEvent(tabModel: PostTabSelectedModel?) {
        if (tabModel == null) return
        // models marked 1001 are the ones this holder posted itself
        if (tabModel.subTabIndex == 1001) {
            return
        }

        // 2000 selects a tab, 2001 restores a scroll offset and 2002 resets the strip. Other
        // values change nothing.
        when (tabModel.filterIndex) {
            2000 -> {
                selectedPosition = tabModel.tabIndex
                itemView.findViewById<PostTabLayout>(R.id.mSlideTab).setSelectedPosition(tabModel.tabIndex)
            }
            2001 -> {
                selectedModel = tabModel
                itemView.findViewById<PostTabLayout>(R.id.mSlideTab)?.setScroll(selectedModel?.sortIndex)
            }
            2002 -> {
                itemView.findViewById<PostTabLayout>(R.id.mSlideTab)?.reset()
            }
        }

    }
}
