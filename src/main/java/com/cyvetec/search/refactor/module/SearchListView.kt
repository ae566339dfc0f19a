/*
 * Shows the search recommendation and history list in a RecyclerView with a SearchAdapter and a
 * wrap-content linear layout manager. initView builds the adapter and layout manager and attaches
 * them together with a scroll listener, and onDestroyView detaches them again. When scrolling
 * comes to rest, the listener writes the first visible position into the shared data provider's
 * resultCount and then posts EVENT_SCROLL_IDLE. initArch runs SearchListView_arch_binding to fill
 * presenter3.
 */
package com.cyvetec.search.refactor.module

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.arch.base.BaseMvpView
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.view.WrapContentLinearLayoutManager
import com.cyvetec.library.search.R
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.refactor.event.SearchActionEvent
import com.cyvetec.search.view.adapter.SearchAdapter

class SearchListView : BaseMvpView<SearchDataProvider>(), ISearchListView {

    lateinit var presenter3: ISearchPresenter

    private var recyclerView: RecyclerView? = null

    private lateinit var mAdapter: SearchAdapter

    /**
     * Throws if read before initView has assigned mAdapter.
     */
    override val adapter: SearchAdapter
        get() = mAdapter

    private lateinit var mLayoutManager: WrapContentLinearLayoutManager

    override fun initView(view: View) {
        super.initView(view)
        recyclerView = view.findViewById(R.id.rv_search_recommend_history)
        mAdapter = SearchAdapter()
        mLayoutManager = WrapContentLinearLayoutManager(context)
        recyclerView?.apply {
            setHasFixedSize(true)
            RecyclerViewUtils.disableItemAnimations(this)
            layoutManager = mLayoutManager
            adapter = mAdapter
            addOnScrollListener(mScrollListener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.apply {
            removeOnScrollListener(mScrollListener)
            removeAllViews()
            // Clearing the layout manager detaches it from the RecyclerView.
            layoutManager = null
        }
    }

    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Ignores state changes for a view that AopRecyclerViewUtil does not accept.
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return
            }
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Stored before posting, so handlers of the event read the new position.
                    dataProvider.resultCount = RecyclerViewUtils.getFirstVisiblePosition(mLayoutManager)
                    eventProcessor.postChange(SearchActionEvent.EVENT_SCROLL_IDLE, null)
                }
            }
        }
    }

    override fun initArch() {
        super.initArch()
        SearchListView_arch_binding(this)
    }
}
