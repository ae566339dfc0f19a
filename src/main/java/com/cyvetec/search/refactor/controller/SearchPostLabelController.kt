/*
 * Drives the sticky post-tag tab bar above the search result list. At ON_CREATE it finds the
 * views, registers on EventBus, borrows the adapter from SearchRltController and attaches
 * listeners. List scrolling toggles the bar, while tab taps and tab-bar scrolling post
 * SearchPostLabelEvent and SearchPostLabelScrollEvent. Incoming SearchPostLabelEvents are
 * dispatched on filterIndex, and a keyword change resets the bar and the list. Searches go through
 * delegate.rltPresenter.searchPost with the current filter code.
 */
package com.cyvetec.search.refactor.controller

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.event.SearchPostLabelEvent
import com.cyvetec.comic.event.SearchPostLabelReInitEvent
import com.cyvetec.comic.event.SearchPostLabelScrollEvent
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.search.R
import com.cyvetec.search.data.PostTabSelectedModel
import com.cyvetec.search.manager.SearchPostFilterManager
import com.cyvetec.search.refactor.SearchRltAdapter
import com.cyvetec.search.refactor.event.SearchDataChangeEvent
import com.cyvetec.search.view.widget.PostTabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchPostLabelController(delegate: SearchDelegate) : SearchBaseController(delegate) {
    companion object {
        private const val TAG = "SearchPostLabelController"
    }

    private var tabLayout: PostTabLayout? = null
    private var recyclerView: AutoScrollPlayRecyclerView? = null
    /**
     * Holds the last model received with filterIndex 2001. While its subTabIndex is 1001, the
     * tab-bar scroll listener skips one onScrolled call and clears it.
     */
    private var selectedModel: PostTabSelectedModel? = null
    private var adapter: SearchRltAdapter? = null
    /**
     * Lets tabLayout.refresh() run only the first time the bar becomes visible.
     */
    private var firstScroll = true

    fun getSelectedTitle(): String? {
        return tabLayout?.selectedTitle
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        tabLayout = delegate.findView(R.id.tab_layout) as PostTabLayout?
        recyclerView = delegate.findView(R.id.recycler_view) as AutoScrollPlayRecyclerView?
        EventBus.getDefault().register(this)

        // Fetched only once, by name; a null controller makes the cast throw.
        if (null == adapter) {
            adapter = ((delegate.findController<SearchRltController>("SearchRltController") as SearchRltController).getSearchAdapter())
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (AopRecyclerViewUtil.isValid(recyclerView).not()) {
                    return
                }
                super.onScrolled(recyclerView, dx, dy)

                // Example: if the type-1105 item sits at adapter position 5, a first visible row
                // at 3 hides the bar, and one at 5 or later shows it.
                val firstViewPos = recyclerView.getChildAdapterPosition(
                        recyclerView.getChildAt(0)
                )
                val tabPos = adapter?.findTypePosition(1105)
                // With no adapter, or no item of type 1105 (-1), visibility is left as it is.
                if (tabPos != null && tabPos > -1) {
                    if (firstViewPos < tabPos) {
                        tabLayout?.setVisibility(View.INVISIBLE)
                    } else {
                        tabLayout?.setVisibility(View.VISIBLE)
                        if (firstScroll) {
                            tabLayout?.refresh()
                        }
                        firstScroll = false
                    }
                }
            }
        })

        tabLayout?.setTabSelectedListener(object : OnResultCallback<PostTabSelectedModel> {
            override fun onResult(
                    result: PostTabSelectedModel?
            ) {
                // subTabIndex 1000 makes handleSearchPostLabelEvent return early, so this
                // controller skips its own post while other subscribers still get it. The search
                // is run directly here instead.
                result?.subTabIndex = 1000
                EventBus.getDefault().post(SearchPostLabelEvent(result))
                searchWithTitle(result?.tabName,
                        SearchPostFilterManager.currentFilter.code)
            }
        })

        tabLayout?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Sums dx over one gesture and is posted, then cleared, on SCROLL_STATE_IDLE. For
            // example, dx 30 then 20 posts sortIndex 50. If idle arrives with no onScrolled since
            // the last post, null is posted.
            private var scrollModel: PostTabSelectedModel? = null
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (AopRecyclerViewUtil.isValid(recyclerView).not()) {
                    return
                }
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(SearchPostLabelScrollEvent(scrollModel))
                    scrollModel = null
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (AopRecyclerViewUtil.isValid(recyclerView).not()) {
                    return
                }
                super.onScrolled(recyclerView, dx, dy)
                if (null == scrollModel) {
                    scrollModel = PostTabSelectedModel()
                }
                // scrollModel has already been created at this point, so the idle post still
                // happens even when this call is skipped.
                if (selectedModel?.subTabIndex == 1001) {
                    selectedModel = null
                    return
                }
                scrollModel?.sortIndex = (scrollModel?.sortIndex ?: 0) + dx
                scrollModel?.subTabIndex = 1000
                scrollModel?.filterIndex = 2001
            }
        })
    }

    fun setTabs(tabs: List<String?>?) {
        // Null or empty lists are ignored, and null titles are dropped.
        if (!CollectionUtils.isEmpty(tabs)) {
            tabLayout?.updateTabs(tabs!!.filterNotNull())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSearchPostLabelEvent(event: SearchPostLabelEvent?) {
        // filterIndex 2000 and 2001 need tabLayout to have been found in onCreate, since both use
        // !!. Other filterIndex values are ignored.
        if (event?.tabModel == null) return
        if (event.tabModel?.subTabIndex == 1000) return

        when (event.tabModel!!.filterIndex) {
            2000 -> {
                // 点击条目tab时，刷新数据
                tabLayout!!.setSelectedPosition(event.tabModel!!.tabIndex)
                searchWithTitle(event.tabModel!!.tabName,
                        SearchPostFilterManager.currentFilter.code)
            }

            2001 -> {
                // 同步标签栏的滚动位置
                if (event.tabModel!!.subTabIndex != 1000) {
                    selectedModel = event.tabModel
                    tabLayout!!.setScroll(selectedModel?.sortIndex)
                }
            }

            2003 -> {
                 // 切换filter，刷新数据
                searchWithTitle(event.tabModel!!.tabName,
                        SearchPostFilterManager.currentFilter.code)
            }
        }
    }

    private fun searchWithTitle(title: String?, filterType: Int) {
        // Null or blank titles send no request.
        if (title.isNullOrBlank()) return
        delegate.rltPresenter.searchPost(title, filterType, true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchTextChanged(event: SearchDataChangeEvent?) {
        // Only a SEARCH_KEYWORD change resets; null events or data types are ignored.
        if (event?.dataType == null) return
        when (event.dataType) {
            SearchDataChangeEvent.SearchDataType.SEARCH_KEYWORD -> reset()
            else -> {}
        }
    }

    /**
     * Hides the bar, scrolls the list to the top, broadcasts a re-init model with tabIndex 0 and
     * filterIndex 2002, then resets the tab layout. Its subTabIndex is 1000, as on the models this
     * controller posts.
     */
    private fun reset() {
        tabLayout?.setVisibility(View.INVISIBLE)
        recyclerView?.scrollToPosition(0)
        val model = PostTabSelectedModel().apply {
            subTabIndex = 1000
            filterIndex = 2002
            tabIndex = 0
        }
        EventBus.getDefault().post(SearchPostLabelReInitEvent(model))
        tabLayout?.reset()
    }

}
