/*
 * Hosts a horizontal tab strip. Construction inflates a layout holding a RecyclerView and pairs it
 * with CenterLayoutManager and SearchResultTabAdapter. When the adapter reports a tapped index,
 * the strip smoothly centres that tab. If the index fits the stored tabs, it also sends a
 * PostTabSelectedModel to the listener from setTabSelectedListener. setTabs must supply the list
 * the titles are read from, and the remaining setters forward styling to the adapter.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.search.data.PostTabSelectedModel

/**
 * Tab横向滑动
 */
class CommonTabLayout : LinearLayout {
    companion object {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // setupViews runs in the constructor body, after the property initializers below have set
        // everything to null. Its assignments therefore stick.
        setupViews()
    }

    /**
     * The XML constructor delegates to the three-argument one with defStyle 0, so setupViews runs
     * exactly once.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {}

    private var adapter: SearchResultTabAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var tabs: List<SearchTabBean>? = null
    private var layoutManager: CenterLayoutManager? = null
    private var tabSelectedCallback: OnResultCallback<PostTabSelectedModel>? = null

    private fun setupViews() {
        layoutManager = CenterLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        adapter = SearchResultTabAdapter()
        // With this as root, the inflated layout is attached to this LinearLayout, and the lookup
        // searches it for mRecyclerView.
        recyclerView = inflate(context, R.layout.search_result_tab_layout, this).findViewById(R.id.mRecyclerView)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        recyclerView?.clearOnScrollListeners()
        adapter?.setOnResultCallback(object : OnResultCallback<Int> {
            override fun onResult(integer: Int) {
                // The layout manager's override ignores the fresh State, so an empty one is enough
                // here. It also skips negative indices.
                layoutManager?.smoothScrollToPosition(recyclerView!!, RecyclerView.State(), integer)
                val tabSelectedModel = PostTabSelectedModel()
                // The bounds clause admits only 0..size-1; for example, three tabs allow indices
                // 0, 1 and 2.
                if(integer>=0 && (CollectionUtils.isEmpty(tabs) || integer <= (tabs!!.size - 1))) {
                    tabSelectedModel.tabName = tabs?.get(integer)?.tabTitle.toString()
                    tabSelectedModel.tabIndex = integer
                    tabSelectedModel.filterIndex = 2000
                    tabSelectedCallback?.onResult(tabSelectedModel)
                }
            }
        })
    }

    fun setTabs(tabList: List<SearchTabBean>?) {
        tabs = tabList
        adapter?.clearItems()
        // Selection is reset to the first tab before the new items arrive, so a new list never
        // keeps an old index.
        adapter?.selectPosition(0)
        adapter?.items = tabList
    }


    fun setTabSelectedListener(listener: OnResultCallback<PostTabSelectedModel>?) {
        tabSelectedCallback = listener
    }


    /**
     * Only the adapter's selection changes. Nothing scrolls, and the tab-selected callback does
     * not fire.
     */
    fun setSelectedPosition(i: Int) {
        if (recyclerView != null) {
            adapter?.selectPosition(i)
        }
    }

    /**
     * Both paths go through the RecyclerView to the layout manager. The smooth path therefore
     * centres the tab, while the instant path only brings it into view.
     */
    fun scrollToPosition(i: Int, smooth: Boolean = true) {
        if (smooth) {
            recyclerView?.smoothScrollToPosition(i)
        } else {
            recyclerView?.scrollToPosition(i)
        }
    }

    /**
     * Centres a tab without changing the selection or notifying the listener.
     */
    fun centerOnPosition(i: Int) {
        if (recyclerView != null && layoutManager != null) {
            layoutManager!!.smoothScrollToPosition(recyclerView!!, RecyclerView.State(), i)
        }
    }


    /**
     * Listeners accumulate with each call. Only the ones present at construction were cleared by
     * setupViews.
     */
    fun setOnScrollListener(listener: RecyclerView.OnScrollListener?) {
        recyclerView?.addOnScrollListener(listener!!)
    }


    /**
     * Scrolls horizontally by a pixel amount; a null amount is ignored.
     */
    fun setScroll(integer: Int?) {
        integer?.let {
            recyclerView?.scrollBy(it, 0)
        }
    }

    /**
     * Reads the adapter's selection, falling back to 0 when there is no adapter.
     */
    val selectedPosition: Int
        get() = if (adapter == null) 0 else adapter!!.getSelectedPosition()


    fun setSelectedTextColor(i: Int) {
        adapter?.setSelectedTextColor(i)
    }


    fun setNormalTextColor(i: Int) {
        adapter?.setNormalTextColor(i)
    }


    fun setSelectedTextSize(f: Float) {
        adapter?.setSelectedTextSize(f)
    }


    fun setNormalTextSize(f: Float) {
        adapter?.setNormalTextSize(f)
    }


    /**
     * The value goes to the adapter's setIndicatorRadius.
     */
    fun setIndicatorMarginTop(f: Float) {
        adapter?.setIndicatorRadius(f)
    }

    fun setSelectedStyle(i: Int) {
        adapter?.setViewType(i)
    }


    /**
     * The colour value is passed to the adapter's setHighlightWidth.
     */
    fun setSelectedSolidColor(i: Int) {
        adapter?.setHighlightWidth(i)
    }


    /**
     * The colour value is passed to the adapter's setHighlightHeight.
     */
    fun setSelectedStrokeColor(i: Int) {
        adapter?.setHighlightHeight(i)
    }


    fun setItemDecoration(spacing: Int) {
        // The decoration is added only while none exists, so later calls with a different spacing
        // have no effect.
        if (recyclerView != null && recyclerView!!.itemDecorationCount == 0) {
            //给第一个条目设置左边距，最后一个条目设置右边距
            recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val pos = parent.getChildAdapterPosition(view)
                    val totalPos = state.itemCount - 1
                    // With five items, position 0 gets the left spacing and position 4 the right.
                    // A single item is both first and last, but the else-if gives it only the left
                    // spacing.
                    if (pos == 0) {
                        outRect.left = spacing
                    } else if (pos == totalPos) {
                        outRect.right = spacing
                    }
                }
            })
        }
    }

    fun getCurrentTabTitle():String?{
        // Indexes the stored tabs with the adapter's selection, returning null when no tabs were
        // set.
        return tabs?.get(selectedPosition)?.tabTitle
    }
}
