/*
 * Shows two ranking lists, hot and rising, as pages of a ViewPager driven by an ArrayTitleView tab
 * strip. initViews builds one RecyclerView and one SearchRankAdapter per tab, backed by hotRanks
 * and fastRanks. bindRank refills those lists in place and notifies the adapters. Tab taps and
 * swipes both end in selectPage, which keeps the strip, the pager and currentPage in step and
 * records each tab's exposure once per holder.
 */
package com.cyvetec.search.view.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvetec.comic.business.find.recmd2.view.ArrayTitleView
import com.cyvetec.comic.event.SearchKeyChangedEvent
import com.cyvetec.comic.rest.model.API.search.SearchRank
import com.cyvetec.comic.rest.model.API.search.SearchRankResponse
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.search.R
import com.cyvetec.search.abtest.SearchAbTest
import com.cyvetec.search.refactor.event.SearchEvent
import com.cyvetec.search.refactor.presenter.ISearchRankVHPresent
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.adapter.HotSearchPagerAdapter
import com.cyvetec.search.view.adapter.SearchRankAdapter
import com.cyvetec.search.view.widget.NoBackViewPager

import com.cyvetec.storage.db.sqlite.SearchCache

class SearchRankVH(parent: ViewGroup, layoutId: Int) : BaseArchViewHolder<SearchRankResponse>(parent, layoutId), ArrayTitleView.OnPageChangeListener, ISearchRankVH {
    /**
     * Index-aligned with pageViews: index 0 is the hot list and index 1 the rising list.
     * selectPage relies on index 1 being the rising tab.
     */
    private val tabTitles = listOf("热搜排行榜", "热搜飙升榜")
    private val pageViews: MutableList<View> = mutableListOf()
    /**
     * The adapters hold these lists by reference, so they are cleared and refilled, never
     * reassigned.
     */
    private val hotRanks: MutableList<SearchRank> = mutableListOf()
    private val fastRanks: MutableList<SearchRank> = mutableListOf()
    private var currentPage: Int = 0
    private var hotAdapter: SearchRankAdapter? = null
    private var fastAdapter: SearchRankAdapter? = null
    /**
     * Exposure flags, one per tab, so each tab is tracked at most once for this holder.
     */
    private var hotTabTracked: Boolean = false
    private var fastTabTracked: Boolean = false

    /**
     * Runs before the response initializer below, so initViews must not read response.
     */
    init {
        initViews()
    }

    private var response: SearchRankResponse? = null
    /**
     * Set by SearchRankVH_arch_binding and read only when a rank entry is clicked; a click before
     * it is set throws.
     */
    lateinit var present: ISearchRankVHPresent

    private fun initViews() {
        itemView.findViewById<ArrayTitleView>(R.id.mTitleView).setOnPageChangeListener(this)
        itemView.findViewById<ArrayTitleView>(R.id.mTitleView).setTextSize(14)
        itemView.findViewById<ArrayTitleView>(R.id.mTitleView).setSelectTextSize(16)
        itemView.findViewById<ArrayTitleView>(R.id.mTitleView).setTitles(tabTitles.toTypedArray())

        fun createRankRecycler(): RecyclerView {
            return RecyclerView(itemView.context).apply {
                RecyclerViewUtils.disableItemAnimations(this)
                PagerSnapHelper().attachToRecyclerView(this)
                // Two columns per page, so ten entries fill five rows.
                layoutManager = GridLayoutManager(itemView.context, 2)
            }
        }

        fun createRankAdapter(dataList: MutableList<SearchRank>): SearchRankAdapter {
            return SearchRankAdapter(dataList).apply {
                itemClickListener = object : SearchRankAdapter.OnItemClickListener {
                    override fun onItemClick(model: SearchRank, position: Int) {
                        SearchEvent(4, model.title).unregister()
                        // position is zero-based, so the first entry is tracked as rank 1.
                        SearchTracker.trackLevelClick(
                            "热搜榜单", null, position + 1, model.title
                        )
                        // If the A/B switch is on, the title goes to search history and a
                        // keyword-change event is fired; otherwise the presenter loads the rank by
                        // id.
                        if (SearchAbTest.isSearchP1Enabled()) {
                            SearchCache.updateHistoryDB(model.title, model.id)
                            SearchKeyChangedEvent.create().setKeyword(model.title).setType(-1).setFromUser(true)
                                .unregister()
                        } else {
                            present.loadRank(itemView.context, model.id)
                        }
                    }
                }
            }
        }

        // The adapters are created first, so each RecyclerView gets its own adapter over its own
        // list.
        hotAdapter = createRankAdapter(hotRanks)
        fastAdapter = createRankAdapter(fastRanks)
        val recyclerView1 = createRankRecycler()
        val recyclerView2 = createRankRecycler()
        recyclerView1.adapter = hotAdapter
        recyclerView2.adapter = fastAdapter
        pageViews.add(recyclerView1)
        pageViews.add(recyclerView2)
        // pageViews and tabTitles share the same order, so pager page n matches tab n.
        val mViewPagerAdapter = HotSearchPagerAdapter(pageViews, tabTitles)
        itemView.findViewById<NoBackViewPager>(R.id.mViewPager).adapter = mViewPagerAdapter
        // Swipes take the same path as tab taps, so the tab strip follows the pager.
        itemView.findViewById<NoBackViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectPage(position)
            }
        })
        // Page 0 is visible from the start, so the hot tab's exposure is recorded at construction.
        if (!hotTabTracked) {
            SearchTracker.trackLevelExp("热搜排行榜")
            hotTabTracked = true
        }
    }

    /**
     * A null response clears both tabs.
     */
    override fun bindRank(response: SearchRankResponse?) {
        this.response = response
        refreshAdapters()
    }

    override fun onPageSelected(position: Int) {
        selectPage(position)
    }

    private fun selectPage(page: Int) {
        // Switching 0→1→0→1 records the rising tab's exposure only on the first switch.
        if (page == 1 && !fastTabTracked) {
            SearchTracker.trackLevelExp("热搜飙升榜")
            fastTabTracked = true
        }
        currentPage = page
        itemView.findViewById<ArrayTitleView>(R.id.mTitleView).selectTab(page)
        itemView.findViewById<NoBackViewPager>(R.id.mViewPager).currentItem = page
    }

    private fun refreshAdapters() {
        hotRanks.clear()
        fastRanks.clear()
        // If the response or this list is null or empty, the tab's list stays cleared.
        if (!CollectionUtils.isEmpty(response?.hotRank)) {
            hotRanks.addAll(response?.hotRank!!)
        }
        if (!CollectionUtils.isEmpty(response?.fastRank)) {
            fastRanks.addAll(response?.fastRank!!)
        }
        // A full refresh, because each list's contents are replaced wholesale.
        hotAdapter?.notifyDataSetChanged()
        fastAdapter?.notifyDataSetChanged()
    }

    // Attaches the generated presenter binding to this holder.
    override fun initBinding() {
        super.initBinding()
        SearchRankVH_arch_binding(this)
    }
}
