/*
 * Shows one search topic group as a row with a title bar (topic name and total) above a horizontal
 * list of the topic's hits. bind reads a SearchItemTopic from ViewData, fills both titles and the
 * hit adapter, and hides the row for any other data. Clicks go through one of two paths. A tap on
 * the title bar, or on a hit whose id is 0, opens the recommend page through the controller's
 * presenter. Any other hit saves the keyword and a history entry before navigating. Both paths
 * read the viewData kept by the last bind.
 */
package com.cyvetec.search.refactor.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchItemTopic
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.businessbase.listener.OnItemClickListener
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.adapter.SearchTopicItemAdapter
import com.cyvetec.storage.db.sqlite.SearchCache
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class SearchRelatedHolder(adapterController: ISearchAdapterController?, itemView: View, private val position: Int) : SearchBaseViewHolder(adapterController, itemView) {
    private val leftTitle: TextView = itemView.findViewById(R.id.left_title)
    private val rightTitle: TextView = itemView.findViewById(R.id.right_title)
    private val relatedRecycler: EnableGestureRecyclerView = itemView.findViewById(R.id.search_related_recycler)
    private val adapter: SearchTopicItemAdapter = SearchTopicItemAdapter()
    /**
     * Kept from the last bind, because both click paths pass it to the presenter; until bind runs,
     * openRecommendPage does nothing.
     */
    private var viewData: ViewData<*>? = null

    companion object {
        fun create(adapterController: ISearchAdapterController?, parent: ViewGroup, position: Int): SearchRelatedHolder {
            return SearchRelatedHolder(adapterController, ViewHolderUtils.inflate(parent, R.layout.holder_search_topic), position)
        }
    }

    init {
        itemView.findViewById<LinearLayout>(R.id.mLayoutTitle).setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            openRecommendPage()
            TrackAspect.onViewClickAfter(view)
        }

        // The adapter lives as long as the holder, so its spacing and cover style are set once
        // here and not on each bind.
        adapter.setTitleMarginTop(dp2px(4))
        adapter.setSubtitleMarginBottom(dp2px(9))
        adapter.setCoverStyle(dp2px(4))
        adapter.setClickListener(object : OnItemClickListener<SearchItemTopicHit> {
            override fun onItemClick(index: Int, data: SearchItemTopicHit) {
                navigateToHit(index, data)
            }
        })

        RecyclerViewUtils.disableItemAnimations(relatedRecycler)
        // A horizontal layout lets the hits scroll sideways inside the vertical result list.
        relatedRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        SearchUtils.addEdgeDecoration(relatedRecycler)
        relatedRecycler.adapter = adapter
    }

    override fun bind(viewData: ViewData<*>?) {
        this.viewData = viewData
        // Stays null when the data is not a SearchItemTopic, so the exposure below is still sent,
        // with a null value.
        var downloadUrl: String? = null
        when (val data = viewData?.data) {
            is SearchItemTopic -> {
                // adapterPosition is this row's index in the outer list; only the first row drops
                // the 12dp gap.
                if (adapterPosition == 0) {
                    //第一个因为前面没有内容了，所以设置为0
                    UIUtil.setViewTopMargin(itemView, 0)
                } else {
                    UIUtil.setViewTopMargin(itemView, dp2px(12))
                }
                UIUtil.setViewVisibility(itemView, View.VISIBLE)
                downloadUrl = data.nodeName
                leftTitle.text = data.nodeName ?: ""
                rightTitle.text = data.total.toString()
                // toMutableList copies the hits, so the extra item added below does not change
                // data.hit. If hit is null, hitList is null and no extra item is added even when
                // total is over 10.
                val hitList = data.hit?.toMutableList()
                // Example: total 25 with 10 hits gives 11 items, and the last one carries
                // comicsCount 25 and mType 1.
                if (data.total > 10) {
                    val hit = SearchItemTopicHit()
                    hit.comicsCount = data.total
                    hit.mType = 1
                    hitList?.add(hit)
                }
                adapter.setItems(hitList)
                adapter.notifyDataSetChanged()
            }
            else -> UIUtil.setViewVisibility(itemView, View.INVISIBLE)
        }
        // Runs on every bind, including rows that were just hidden.
        ARouter.getInstance().navigation(ISearchService::class.java)?.trackExposure(itemView, "HL_ModuleTitle", downloadUrl)
    }


    private fun openRecommendPage() {
        viewData?.let {
            val keyword = controller.delegate.dataProvider.keyword
            controller.presenter.navToRecommendComicPage(it, 1, 0)
            SearchUtils.saveSearchKeyword(keyword)
        }
    }


    private fun navigateToHit(position: Int, hit: SearchItemTopicHit) {
        // A hit with id 0 has no topic of its own, so it behaves like a tap on the title bar.
        if (hit.id == 0L) {
            openRecommendPage()
        } else {
            val keyWords = controller.delegate.dataProvider.keyword
            SearchUtils.saveSearchKeyword(keyWords)
            // The history write is async, so navigation does not wait for it; a null title is
            // stored as the text "null".
            SearchCache.saveOrUpdateAsync(SearchHistoryInfoModel().apply {
                searchName = hit.title.toString()
                topicId = hit.id
            })
            // position + 1 makes the rank 1-based: the first hit, index 0, is sent as 1.
            controller.presenter.navToCommon(viewData, hit.title, position + 1, hit.actionType)
        }
    }
}
