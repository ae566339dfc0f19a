/*
 * Keeps one process-wide post sort filter for search results and tells registered listeners when
 * it changes. The state starts as RECOMMEND and is changed through setCurrentFilter or
 * resetFilter, which call listeners synchronously after the new value is stored. showFilterPopup
 * builds a three-choice popup that highlights the current filter; a click is tracked, routed
 * through setCurrentFilter and then closes the popup. Listeners stay in the shared list until
 * removed.
 */
package com.cyvetec.search.manager

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.view.popwindow.EasyPopWindowView
import com.cyvetec.search.refactor.tacker.SearchTracker

/**
 *
 * 搜索漫帖搜索过滤管理器
 */
object SearchPostFilterManager {
    /**
     * Shared by all callers; a listener stays referenced until removeFilterChangeListener is
     * called.
     */
    private val filterChangeListeners by lazy { mutableListOf<FilterChangeListener>() }

    var currentFilter: CMConstant.SearchPostFilter = CMConstant.SearchPostFilter.RECOMMEND
        private set

    /**
     * Listeners already see the new value in currentFilter when called.
     */
    fun setCurrentFilter(filter: CMConstant.SearchPostFilter) {
        val saved = currentFilter
        currentFilter = filter
        // Setting the same filter again does not notify anyone.
        if (filter != saved) {
            filterChangeListeners.forEach {
                it.onFilterChanged(filter)
            }
        }
    }

    /**
     * Notifies listeners only if the filter was not already RECOMMEND.
     */
    fun resetFilter() {
        setCurrentFilter(CMConstant.SearchPostFilter.RECOMMEND)
    }

    /**
     * Ignores a listener that is already registered, so each is called at most once per change.
     */
    fun addFilterChangeListener(listener: FilterChangeListener) {
        if (filterChangeListeners.contains(listener)) {
            return
        }
        filterChangeListeners.add(listener)
    }

    fun removeFilterChangeListener(listener: FilterChangeListener) {
        if (filterChangeListeners.contains(listener)) {
            filterChangeListeners.remove(listener)
        }
    }

    fun showFilterPopup(context: Context, anchorView: View) {

        val contentView = EasyPopWindowView(context)
            .setContentView(R.layout.search_post_filter_window)
            .setAnchorView(anchorView)
            .setFocusAndOutsideEnable(true)
            .setHorizontalGravity(4)
            .createPopup()

        val tvFilterRecommend = contentView.getView<TextView>(R.id.tvFilterRecommend)
        val tvFilterNewest = contentView.getView<TextView>(R.id.tvFilterNewest)
        val tvFilterHottest = contentView.getView<TextView>(R.id.tvFilterHottest)

        val filterViews =
            arrayOf(tvFilterRecommend, tvFilterNewest, tvFilterHottest).asList()
        val filter = currentFilter
        // A filter with no matching view leaves selectedView null, so every option is dimmed.
        val selectedView = when (filter) {
            CMConstant.SearchPostFilter.RECOMMEND -> {
                tvFilterRecommend
            }
            CMConstant.SearchPostFilter.NEWEST -> {
                tvFilterNewest
            }
            CMConstant.SearchPostFilter.HOTTEST -> {
                tvFilterHottest
            }
            else -> {
                null
            }
        }
        filterViews.forEach {
            // The clicked view's id is mapped back to a filter, and any unknown id falls back to
            // RECOMMEND.
            it.setOnClickListener { view ->
                when (view.id) {
                    R.id.tvFilterRecommend -> {
                        CMConstant.SearchPostFilter.RECOMMEND
                    }
                    R.id.tvFilterNewest -> {
                        CMConstant.SearchPostFilter.NEWEST
                    }
                    R.id.tvFilterHottest -> {
                        CMConstant.SearchPostFilter.HOTTEST
                    }
                    else -> {
                        CMConstant.SearchPostFilter.RECOMMEND
                    }
                }.also { targetFilter ->
                    trackSortChange(targetFilter.description)
                    setCurrentFilter(targetFilter)
                }
                // The popup closes after every click, whether or not the filter changed.
                contentView.dismiss()
            }
            // The current choice is shown at full opacity and the others at half.
            it.alpha = if (it == selectedView) 1f else 0.5f

        }
        contentView.showAtAnchorView()
    }

    private fun trackSortChange(sortName: String) {
        SearchTracker.trackResultSelect("帖子排序", sortName)
    }

    interface FilterChangeListener {
        fun onFilterChanged(filter: CMConstant.SearchPostFilter)
    }
}
