/*
 * Shows one topic group as a titled section with a total count and a three-column grid of hit
 * cards. init sets padding, card styling, the grid, spacing and the adapter once. bind fills the
 * title and count, trims the hits through limitHits, refreshes the adapter and reports exposure
 * through the ISearchService found by ARouter. A title tap opens the topic list and a card tap
 * opens that hit. Both read currentData, which bind sets, so they always act on the row currently
 * bound.
 */
package com.cyvetec.search.refactor.holder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchItemTopic
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.library.businessbase.listener.OnItemClickListener
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.adapter.SearchTopicItemAdapter
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class SearchCategoryHolder(controller: ISearchAdapterController, itemView: View, private val index: Int) : SearchBaseViewHolder(controller, itemView) {
    /**
     * Replaced on each bind and read later by both click paths.
     */
    private var currentData: ViewData<*>? = null
    private val titleView: TextView = itemView.findViewById(R.id.left_title)
    private val rightTitleView: TextView = itemView.findViewById(R.id.right_title)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.search_related_recycler)

    private val adapter: SearchTopicItemAdapter = SearchTopicItemAdapter()

    init {
        UIUtil.setViewHorizontalPadding(recyclerView, 16.dp, 12.dp)
        UIUtil.setViewTopMargin(titleView, 15.dp)
        itemView.findViewById<LinearLayout>(R.id.mLayoutTitle).setOnClickListener {
            // When isClickAllowed returns true, the title tap is dropped before tracking or
            // navigation.
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            navigateToTopicList()
            TrackAspect.onViewClickAfter(it)
        }

        adapter.setTitleMarginTop(4.dp)
        adapter.setSubtitleMarginBottom(0)
        adapter.setCoverStyle(2.dp)
        // Card taps reach navigateToHit with the adapter position and the hit.
        adapter.setClickListener(object : OnItemClickListener<SearchItemTopicHit> {
            override fun onItemClick(position: Int, item: SearchItemTopicHit) {
                navigateToHit(position, item)
            }
        })
        UIUtil.setViewBottomMargin(itemView, 0)
        RecyclerViewUtils.disableItemAnimations(recyclerView)
        // Three columns match limitHits, which keeps 3 or 6 cards for counts of four or more, and
        // the decoration's row math, which divides by 3.
        recyclerView.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(ItemDecoration())
        recyclerView.adapter = adapter
    }

    override fun bind(viewData: ViewData<*>?) {
        currentData = viewData
        var trackTopicName: String? = null
        val data = viewData?.data
        if (data is SearchItemTopic) {
            // INVISIBLE in the other branch keeps the section's space while hiding content from a
            // non-topic row.
            UIUtil.setViewVisibility(itemView, View.VISIBLE)
            trackTopicName = data.nodeName
            titleView.text = (data.nodeName ?: "")
            rightTitleView.text = data.total.toString()
            // limitHits always returns a new list, so the adapter never holds data.hit itself.
            adapter.setItems(limitHits(data.hit))
            adapter.notifyDataSetChanged()
        } else {
            UIUtil.setViewVisibility(itemView, View.INVISIBLE)
        }
        // Exposure is reported on every bind, with a null name for non-topic rows. If ARouter
        // finds no ISearchService, the call is skipped.
        ARouter.getInstance().navigation(ISearchService::class.java)?.trackExposure(itemView, "HL_ModuleTitle", trackTopicName)
    }

    // more than 6 hits show 6, 4 or 5 hits show one row of 3
    private fun limitHits(list: List<SearchItemTopicHit>?): List<SearchItemTopicHit> {
        val realCount = Utility.size(list)
        val newList = arrayListOf<SearchItemTopicHit>()

        // 8 hits give 6 and 5 give 3. Counts of 1 to 3, and exactly 6, pass unchanged, and a count
        // of 0 yields an empty list.
        if (realCount > 6) {
            newList.addAll(list!!.subList(0, 6))
        } else if (4 <= realCount && 5 >= realCount) {
            newList.addAll(list!!.subList(0, 3))
        } else if (realCount > 0) {
            newList.addAll(list!!)
        }

        return newList
    }

    private fun navigateToTopicList() {
        if (currentData != null) {
            val keyword = controller.delegate?.dataProvider?.getKeyword()
            val item = currentData?.data
            if (item is SearchItemTopic) {
                controller.presenter.navToTopicListPage(currentData, item)
            }
            // Saved whenever a row is bound, even when its data is not a SearchItemTopic and no
            // navigation happened.
            SearchUtils.saveSearchKeyword(keyword)
        }
    }

    private fun navigateToHit(position: Int, hit: SearchItemTopicHit) {
        // The position is sent one-based, so the first card reports 1.
        controller.presenter.navToCommon(currentData, hit.title, position + 1, hit.actionType)
    }

    /**
     * Adds right spacing to every cell and a larger bottom gap under the first row of the grid.
     */
    private class ItemDecoration : RecyclerView.ItemDecoration() {
        private val spacing = 4.dp
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = 0
            // Every cell gets 4dp on the right, the last column included.
            outRect.right = spacing
            outRect.top = 0

            // Adapter position divided by 3 gives the row. Position 4 is row 1, which gets 9dp. A
            // detached view's -1 also divides to 0 and gets the first-row gap.
            when (parent.getChildAdapterPosition(view) / 3) {
                0 -> {
                    outRect.bottom = 11.5f.dpToPx()
                }
                else -> {
                    outRect.bottom = 9.dp
                }
            }
        }
    }

    companion object {
        /**
         * index is passed through to the constructor unchanged.
         */
        fun create(controller: ISearchAdapterController, parent: ViewGroup, index: Int): SearchCategoryHolder {
            val itemView = ViewHolderUtils.inflate(parent, R.layout.holder_search_topic)
            return SearchCategoryHolder(controller, itemView, index)
        }
    }
}
