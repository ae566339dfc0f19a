/*
 * Shows one weekday's comics in a three-column grid and keeps pull-to-refresh, load-more and the
 * page state in step with the view model. The day index from the arguments becomes
 * viewModel.calendarType. Loads start when the page turns user-visible, on pull refresh, or with
 * the more flag on load-more. Results arrive through comicListEvent and handleListResult, which
 * reads viewModel.since to decide whether more pages exist.
 */
package com.cyvetec.library.libupdatecalendar.ui

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKVResultState
import com.cyvetec.library.libupdatecalendar.R
import com.cyvetec.library.libupdatecalendar.adapter.CalendarListAdapter
import com.cyvetec.library.libupdatecalendar.base.fragment.BaseVmFragment
import com.cyvetec.comic.rest.model.Comic
import com.cyvetec.library.libupdatecalendar.vm.CalendarVM

import kotlinx.android.synthetic.main.calendar_fragment_list.*

class CalendarFragment : BaseVmFragment<CalendarVM>() {

    private val calendarListAdapter by lazy {
        CalendarListAdapter(arrayListOf())
    }

    companion object {
        /**
         * Stores the index under the key "day", which initView reads back. A fragment created
         * without arguments falls back to day 0.
         */
        fun newInstance(type: Int): CalendarFragment {
            val bundle = Bundle()
            bundle.putInt("day", type)
            return CalendarFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        getPageStateSwitcher().showLoadingState()
        viewModel.calendarType = arguments?.getInt("day") ?: 0
        initRecyclerView()
        initPullToLoadLayout()
        bindLoadView(mRecycler)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // loadData is called without the more flag every time the page turns visible, not only the
        // first time.
        viewModel.loadData()
    }


    override fun initData() {
        viewModel.comicListEvent.observe(this) {
            handleListResult(it)
        }
    }

    private fun handleListResult(data: List<Comic>?) {
        // Both spinners are stopped before any branch runs, so an error or an empty result still
        // ends the pull gesture.
        mKKPullToLoadLayout.stopRefreshingAndLoading()
        // a since of -1 marks the last page
        if (viewModel.since == -1L) {
            mKKPullToLoadLayout.stopLoading()
            mKKPullToLoadLayout.setNoMoreData(true)
        } else {
            mKKPullToLoadLayout.setNoMoreData(false)
        }
        val stateSwitcher = getPageStateSwitcher()
        // A null list stands for a failed request. The network error state is shown, and the
        // adapter keeps its old items.
        if (data == null) {
            stateSwitcher?.showErrorState(false, KKVResultConfig.Builder()
                .setStyle(KKVResultState.stateNetError)
                .setSubTitle(ResourcesUtils.getString(R.string.common_load_failure_net))
                .build())
            return
        }
        // The layout's own loading-more flag, not the view model, decides between appending a page
        // and replacing the whole list.
        if (mKKPullToLoadLayout.isLoadingMore) {
            calendarListAdapter.appendData(data)
        } else {
            calendarListAdapter.replaceData(data)
        }
        // This is checked after merging, so an empty page appended to existing items still shows
        // the list. Only an overall empty list shows the empty state, and its button reloads.
        if (calendarListAdapter.itemCount == 0) {
            stateSwitcher?.showCommonEmptyState(true, config = KKVResultConfig.Builder()
                .setStyle(KKVResultState.stateContentComic)
                .setSubTitle(ResourcesUtils.getString(R.string.calendar_no_data_sub_title))
                .setBtnListener {
                    viewModel.loadData()
                }
                .build())
        } else {
            stateSwitcher?.showSuccessState(true)
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.calendar_fragment_list
    }

    private fun initPullToLoadLayout() {
        // Refresh calls loadData() and load-more calls loadData(true). handleListResult later
        // tells the two apart through isLoadingMore.
        mKKPullToLoadLayout.enablePullRefreshWithHeader(true)
            .enablePullLoadMore(true)
            .onReleaseToRefresh {
                viewModel.loadData()
            }
            .onReleaseToLoadMore {
                viewModel.loadData(true)
            }
    }


    private fun initRecyclerView() {
        val layoutManager = GridLayoutManager(context, 3)
        mRecycler.layoutManager = layoutManager
        mRecycler.adapter = calendarListAdapter
    }
}
