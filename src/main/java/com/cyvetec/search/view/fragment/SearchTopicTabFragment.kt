/*
 * Shows topic items from a TabList's topicTabContent in a two-column grid with page snapping.
 * newInstance puts the TabList in the arguments, and onActivityCreated reads it and fills the
 * adapter. updateTabList refills the same adapter and also passes it the since field as a topic
 * id. Only getSince refreshes that field, so the two methods share state through it.
 */
package com.cyvetec.search.view.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.cyvetec.comic.rest.model.API.search.TabList
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.search.R
import com.cyvetec.search.refactor.adapter.SearchTopicTabAdapter
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.ViewData
import kotlinx.android.synthetic.main.fragment_search_topic_tab.*

class SearchTopicTabFragment : SearchDiscoverTabBaseFragment() {
    private lateinit var searchTopicTabAdapter: SearchTopicTabAdapter
    private var tabList: TabList? = null
    // Holds the since value from the last getSince call; updateTabList passes it to the adapter
    // via setTopicId.
    private var since: Long = 0
    override fun getLayoutRes(): Int {
        return R.layout.fragment_search_topic_tab
    }

    override fun onUserVisible() {
        super.onUserVisible()
        SearchTracker.trackLevelExp("漫画tab")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        tabList = arguments?.getParcelable("tabList")
        RecyclerViewUtils.disableItemAnimations(mRecyclerView)
        searchTopicTabAdapter = SearchTopicTabAdapter()
        mRecyclerView.setHasFixedSize(true)
        PagerSnapHelper().attachToRecyclerView(mRecyclerView)
        mRecyclerView.layoutManager = GridLayoutManager(activity, 2)
        mRecyclerView.adapter = searchTopicTabAdapter
        val tabData = buildViewDataList(tabList)
        tabData?.let {
            searchTopicTabAdapter.clearItems()
            searchTopicTabAdapter.appendItems(it)
        }
    }

    // Each topicTabContent entry becomes a ViewData with the tabType and an empty string. Returns
    // null when there is no content, so callers skip the update.
    private fun buildViewDataList(tabList: TabList?): ArrayList<ViewData<*>>? {
        var list: ArrayList<ViewData<*>>? = null
        if (!CollectionUtils.isEmpty(tabList?.topicTabContent)) {
            list = ArrayList()
            tabList?.topicTabContent?.forEach {
                list.add(ViewData(tabList.tabType, "", it))
            }
        }
        return list
    }

    override fun updateTabList(tabList: TabList?) {
        this.tabList = tabList
        val tabData = buildViewDataList(tabList)
        tabData?.let {
            searchTopicTabAdapter.clearItems()
            // This reads the since field as set by the most recent getSince call, not the since of
            // the tabList just passed in.
            searchTopicTabAdapter.setTopicId(since)
            searchTopicTabAdapter.appendItems(it)
        }
    }

    override fun getTabType(): Int {
        return tabList?.tabType ?: 0
    }

    override fun getSince(): Long {
        // Remembers the last known value, kept as is while there is no tab list
        tabList?.let { since = it.since }
        // The return value comes from the current tab list, so it is 0 while there is none, even
        // though the field keeps its last value.
        return tabList?.since?:0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(tabList: TabList): SearchTopicTabFragment {
            val fragment = SearchTopicTabFragment()
            val arguments = Bundle()
            arguments.putParcelable("tabList", tabList)
            fragment.arguments = arguments
            return fragment
        }
    }

}
