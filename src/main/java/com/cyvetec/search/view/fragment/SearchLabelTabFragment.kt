/*
 * Shows a tab of search labels as a page-snapping list, with a control that opens the page listing
 * all labels. newInstance stores the TabList in the arguments, and onActivityCreated reads it
 * back, builds the list and fills the adapter. updateTabList later refills that same adapter.
 * buildViewDataList converts label content into view items on both paths, and getTabType and
 * getSince report from whichever TabList is current.
 */
package com.cyvetec.search.view.fragment

import android.os.Bundle
import androidx.recyclerview.widget.PagerSnapHelper
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.TabList
import com.cyvetec.comic.ui.view.ExtraLinearLayoutManager
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.adapter.SearchLabelTabAdapter
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.ViewData
import kotlinx.android.synthetic.main.fragment_search_label_tab.*

class SearchLabelTabFragment : SearchDiscoverTabBaseFragment() {
    private lateinit var searchLabelTabAdapter: SearchLabelTabAdapter
    private lateinit var extraLinearLayoutManager: ExtraLinearLayoutManager
    // The TabList currently in use. It is null until onActivityCreated or updateTabList sets it,
    // and getTabType and getSince return 0 while it is null.
    private var tabList: TabList? = null
    override fun getLayoutRes(): Int {
        return R.layout.fragment_search_label_tab
    }

    override fun onUserVisible() {
        super.onUserVisible()
        SearchTracker.trackLevelExp("标签tab")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        tabList = arguments?.getParcelable("tabList")
        extraLinearLayoutManager = object : ExtraLinearLayoutManager(activity, mRecyclerView) {
            override fun onPositionVisible(position: Int, viewType: Int) {

            }
        }
        extraLinearLayoutManager.setRecycleChildrenOnDetach(true)
        searchLabelTabAdapter = SearchLabelTabAdapter()
        RecyclerViewUtils.disableItemAnimations(mRecyclerView)
        mRecyclerView.setHasFixedSize(true)
        PagerSnapHelper().attachToRecyclerView(mRecyclerView)
        mRecyclerView.layoutManager = extraLinearLayoutManager
        mRecyclerView.adapter = searchLabelTabAdapter
        val tabData = buildViewDataList(tabList)
        // A null result means there is no label content, so the list starts empty.
        tabData?.let { searchLabelTabAdapter.appendItems(it) }
        mLabelMore.setOnClickListener {
            SearchTracker.trackLevelClick("标签tab", "查看全部标签",0,"")
            // Calls openTopicById on the ISearchService that ARouter provides, always with the
            // same fixed arguments.
            ARouter.getInstance().navigation(ISearchService::class.java).openTopicById(
                requireContext(),
                "SearchPage","",null
            )
        }
    }

    // Wraps each labelTabContent entry, in order, in a ViewData carrying the tab's tabType and an
    // empty string; for example, three labels give three items that share one tabType. Returns
    // null, not an empty list, when the content is null or empty.
    private fun buildViewDataList(tabList: TabList?): ArrayList<ViewData<*>>? {
        var list: ArrayList<ViewData<*>>? = null
        if (!CollectionUtils.isEmpty(tabList?.labelTabContent)) {
            list = ArrayList()
            tabList?.labelTabContent?.forEach {
                list.add(ViewData(tabList.tabType, "", it))
            }
        }
        return list
    }

    // The new TabList is stored even when it has no labels, but the adapter is only refilled when
    // items exist, so an empty update keeps the old labels on screen. The lateinit adapter means
    // onActivityCreated must have run first.
    override fun updateTabList(tabList: TabList?) {
        this.tabList = tabList
        val tabData = buildViewDataList(tabList)
        tabData?.let {
            searchLabelTabAdapter.clearItems()
            searchLabelTabAdapter.appendItems(it)
        }
    }

    override fun getTabType(): Int {
        return tabList?.tabType ?: 0
    }

    override fun getSince(): Long {
        return tabList?.since ?: 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(tabList: TabList): SearchLabelTabFragment {
            val fragment = SearchLabelTabFragment()
            val arguments = Bundle()
            arguments.putParcelable("tabList", tabList)
            fragment.arguments = arguments
            return fragment
        }
    }

}
