/*
 * Hot-search tab that shows a TabList's hotTabContent in a two-column grid with pager snapping.
 * The TabList arrives as a parcelable argument set by newInstance and is read in
 * onActivityCreated, where the adapter is created. updateTabList later replaces the items through
 * that lateinit adapter, so it must not run before onActivityCreated. Tab type and since come from
 * whichever TabList was stored last, defaulting to 0.
 */
package com.cyvetec.search.view.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.cyvetec.comic.rest.model.API.search.TabList
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.search.R
import com.cyvetec.search.refactor.adapter.SearchHotTabAdapter
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.ViewData
import kotlinx.android.synthetic.main.fragment_search_hot_tab.*

/**
 * <p>
 * 功能描述：SearchHotTab
 */
class SearchHotTabFragment : SearchDiscoverTabBaseFragment() {
    private lateinit var searchHotTabAdapter: SearchHotTabAdapter
    private var tabList: TabList? = null

    override fun getLayoutRes(): Int = R.layout.fragment_search_hot_tab

    override fun onUserVisible() {
        super.onUserVisible()
        SearchTracker.trackLevelExp("热搜tab")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        tabList = arguments?.getParcelable("tabList")
        searchHotTabAdapter = SearchHotTabAdapter()
        RecyclerViewUtils.disableItemAnimations(mRecyclerView)
        mRecyclerView.addItemDecoration(GridSpaceItemDecoration(2, 16.dp, 0, false, false))
        mRecyclerView.setHasFixedSize(true)
        // Makes scrolling settle on one item at a time instead of stopping mid-item.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(mRecyclerView)
        mRecyclerView.layoutManager = GridLayoutManager(activity, 2)
        mRecyclerView.adapter = searchHotTabAdapter
        val viewDataList = buildViewData(tabList)
        viewDataList?.let { searchHotTabAdapter.appendItems(it) }
    }


    // Returns null when tabList is null or its content is empty. Otherwise it returns one ViewData
    // per hot item, tagged with the tab type and an empty string; for example, 3 hot items give a
    // list of 3.
    private fun buildViewData(tabList: TabList?): ArrayList<ViewData<*>>? {
        val items = tabList?.hotTabContent
        var result: ArrayList<ViewData<*>>? = null
        if (!CollectionUtils.isEmpty(items)) {
            result = ArrayList()
            tabList?.hotTabContent?.forEach {
                result.add(ViewData(tabList.tabType, "", it))
            }
        }
        return result
    }

    override fun updateTabList(tabList: TabList?) {
        this.tabList = tabList
        val viewDataList = buildViewData(tabList)
        // A null list leaves the old items in place, so an update with no content keeps showing
        // the previous hot list while tabList still changes.
        viewDataList?.let {
            searchHotTabAdapter.clearItems()
            searchHotTabAdapter.appendItems(it)
        }
    }

    override fun getTabType(): Int = tabList?.tabType ?: 0

    override fun getSince(): Long = tabList?.since ?: 0


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(tabList: TabList): SearchHotTabFragment {
            val fragment = SearchHotTabFragment()
            val bundle = Bundle()
            // Stored under the same key that onActivityCreated reads back.
            bundle.putParcelable("tabList", tabList)
            fragment.arguments = bundle
            return fragment
        }
    }
}
