/*
 * Shows the dynamic bookshelf list inside a pull-to-load layout and a RecyclerView, and turns
 * pulls into refresh and load-more actions posted on the shared event processor. Results come back
 * through onDataLoaded or onLoadFailed, which update the adapter, the layout's refresh and
 * load-more state, and the page state. onViewCreated must run first, because it binds the lateinit
 * views and creates the adapter that the other methods use.
 */
package com.cyvetec.user.bookshelf

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.arch.base.BaseMvpView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.businessbase.ui.empty.CommonKKResultConfig
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.view.KKPullToLoadLayout
import com.cyvetec.user.bookshelf.adapter.BookShelfDynamicAdapter
import com.cyvetec.user.bookshelf.event.BookShelfDynamicEvent
import com.cyvetec.user.bookshelf.provider.BookShelfDynamicProvider

class BookShelfDynamicView : BaseMvpView<BookShelfDynamicProvider>(), IBookShelfDynamicView {

    private lateinit var mPullToLoadLayout: KKPullToLoadLayout
    private lateinit var mRecyclerView: RecyclerView
    /**
     * This stays null until initRecycler runs, so earlier callbacks skip adapter updates through
     * the safe calls.
     */
    private var adapter: BookShelfDynamicAdapter? = null

    private fun initViews(view: View) {
        mPullToLoadLayout = view.findViewById(R.id.pullToLoadLayout)
        mRecyclerView = view.findViewById(R.id.recyclerView)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        initViews(view)
        initRecycler()
        // The first load starts right away, so the refresh spinner shows before any data arrives.
        refreshData()
    }

    private fun initRecycler() {
        mPullToLoadLayout.run {
            enablePullRefreshWithHeader(true)
            enablePullLoadMore(true)
            footerNoMoreDataHint(UIUtil.getStringById(R.string.load_more_no_data))

            onReleaseToRefresh { refreshData() }
            onReleaseToLoadMore {
                // Load-more posts no payload with the action.
                eventProcessor.postAction(BookShelfDynamicEvent.ACTION_LOAD_MORE_BOOKSHELF, null)
            }
        }

        adapter = BookShelfDynamicAdapter().also {
            it.setEventProcessor(eventProcessor)
        }

        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = adapter
    }

    private fun refreshData() {
        mPullToLoadLayout.startRefreshing()
        eventProcessor.postAction(BookShelfDynamicEvent.ACTION_REFRESH_BOOKSHELF, null)
    }

    override fun onDataLoaded(
        isRefresh: Boolean,
        data: List<ViewItemData<Any>>
    ) {
        pageStateSwitcher?.showLoadingState()

        val isDynamicEmpty: Boolean
        if (isRefresh) {
            adapter?.setItems(data)
            adapter?.notifyDataSetChanged()
            // On refresh, load-more is turned off when the list is non-empty and its first item's
            // position is not 1. For example, an empty list, or one whose first item has position
            // 1, keeps load-more on.
            isDynamicEmpty = data.size > 0 && data.firstOrNull()?.position != 1
        } else {
            adapter?.addItems(data, true)
            // On load-more, an empty page turns load-more off and a non-empty page keeps it on.
            isDynamicEmpty = data.isEmpty()
        }

        mPullToLoadLayout.enablePullLoadMore(!isDynamicEmpty)
        // This ends whichever spinner is running, refresh or load-more.
        mPullToLoadLayout.stopRefreshingAndLoading()
    }

    override fun onLoadFailed() {
        val resultConfig = CommonKKResultConfig.default {
            // The retry action hides the result state and runs the full refresh again.
            pageStateSwitcher?.showLoadingState(false)
            refreshData()
        }
        pageStateSwitcher?.showResult(config = resultConfig)
    }

    override fun navigateToActionAndFinish() {
        activity?.let { act ->
            NavActionHandler
                .Builder(context, ActionViewModel().also {
                    it.actionType = 15
                    it.parentTargetId = 1001
                })
                .execute()

            act.finish()
        }
    }

    override fun getAdapter(): BookShelfDynamicAdapter? = adapter
}
