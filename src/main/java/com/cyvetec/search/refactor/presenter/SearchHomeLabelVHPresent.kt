/*
 * Presents a home label item and keeps its shown range in step with a count stored on the data
 * provider. Binding shows the label and applies the range. onLabelsLoaded increments
 * dataProvider.resultCount and posts EVENT_SCROLL_IDLE. When handleChange receives that event, it
 * applies the range again. A tap posts a SearchEvent with the label title before running the
 * label's navigation action.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.comic.rest.model.API.search.SearchHotLabel
import com.cyvetec.library.arch.event.IChangeEvent
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.refactor.event.SearchActionEvent
import com.cyvetec.search.refactor.event.SearchEvent
import com.cyvetec.search.view.adapter.SearchAdapter
import com.cyvetec.search.view.holder.ISearchHomeLabelVH

class SearchHomeLabelVHPresent : BaseArchHolderPresent<SearchHotLabel, SearchAdapter, SearchDataProvider>(),
    ISearchHomeLabelVHPresent {

    private var labelVH: ISearchHomeLabelVH? = null


    fun setLabelVH(labelVH: ISearchHomeLabelVH?) {
        this.labelVH = labelVH
    }

    override fun onDataBound() {
        super.onDataBound()
        data?.let {
            labelVH?.bindLabel(it)
            // Applies the range only after bindLabel, and only when data is present.
            loadMoreLabels()
        }

    }

    override fun refreshLabels() {
        val data = data ?: return

        SearchEvent(12, data.title)
                .post()
        NavActionHandler.Builder(context, data.action)
                .putExtra("nav_action_triggerPage", "SearchPage")
                .putExtra("nav_action_topicId", data.action?.targetId ?: 0L)
                .execute()
    }

    override fun loadMoreLabels() {
        // Reads resultCount and selectedIndex from dataProvider on every call, so it uses the
        // latest count. For example, after onLabelsLoaded turns 2 into 3, this passes 3 together
        // with selectedIndex.
        labelVH?.bindLabelRange(dataProvider.resultCount, dataProvider.selectedIndex)
    }

    override fun onLabelsLoaded() {
        val dataProvider = dataProvider
        // The count lives on dataProvider, not on this presenter.
        dataProvider.resultCount = dataProvider.resultCount + 1

        // 分发滚动停止事件
        eventProcess.postChange(SearchActionEvent.EVENT_SCROLL_IDLE, null)
    }

    override fun handleChange(type: IChangeEvent, value: Any?) {
        super.handleChange(type, value)
        when (type) {
            // Other change types are handled only by super.handleChange.
            SearchActionEvent.EVENT_SCROLL_IDLE -> {
                loadMoreLabels()
            }
        }
    }

    override fun init() {
        super.init()
        SearchHomeLabelVHPresent_arch_binding(this)
    }

}
