/*
 * Hosts a horizontal tab strip and a filter label, and turns tab taps and filter changes into
 * PostTabSelectedModel events for two separate callbacks. Tab taps go from PostTabLayoutAdapter
 * through dispatchTabSelected to the tab-selected callback. Filter changes come from
 * SearchPostFilterManager while the view is attached and go to the filter callback. The adapter's
 * item list, filled by updateTabs, supplies every tab name. The label shows
 * SearchPostFilterManager.currentFilter and is re-read on attach, updateTabs, reset and refresh.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.search.R
import com.cyvetec.search.data.PostTabSelectedModel
import com.cyvetec.search.manager.SearchPostFilterManager

/**
 *
 * SearchPostTabLayout
 *
 */

class PostTabLayout: LinearLayout {

  /**
   * Both constructors lead into initViews, so the views and the adapter exist once construction
   * finishes.
   */
  constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    initViews()
  }

  private var adapter: PostTabLayoutAdapter? = null
  private var tabSelectedCallback: OnResultCallback<PostTabSelectedModel>? = null

  private var recyclerView: RecyclerView? = null
  private var layoutManager: CenterLayoutManager? = null
  private var filterView: TextView? = null
  private var filterClickCallback: OnResultCallback<PostTabSelectedModel>? = null

  /**
   * These fall back to 0 and an empty string while there is no adapter.
   */
  val selectedPosition: Int
    get() = adapter?.selectedPosition ?: 0
  val selectedTitle: String
    get() = adapter?.selectedTitle ?: ""

  /**
   * 筛选条件变化监听器
   *
   */
  private val filterChangeListener = object : SearchPostFilterManager.FilterChangeListener {
    override fun onFilterChanged(newFilter: CMConstant.SearchPostFilter) {
      // When the selected title is blank, the change is ignored, and neither the label nor the
      // callback is updated.
      if (selectedTitle.isBlank()) {
        return
      }
      filterView?.text = newFilter.description
      // Models built here carry filterIndex 2003, unlike the 2000 that dispatchTabSelected sets
      // for tab taps.
      val model = createTabSelectedModel(selectedPosition, 2003)
      filterClickCallback?.onResult(model)
    }
  }

  /**
   * 初始化View
   *
   */
  private fun initViews() {
    layoutManager = CenterLayoutManager(context).apply {
      orientation = LinearLayoutManager.HORIZONTAL
    }

    adapter = PostTabLayoutAdapter()

    // inflate attaches the layout to this LinearLayout, and the child views are then looked up
    // from it.
    val view = inflate(context, R.layout.kk_tab_layout, this)
    recyclerView = view.findViewById(R.id.mRecyclerView)
    filterView = view.findViewById(R.id.tvFilter)

    filterView?.setOnClickListener(View.OnClickListener {
      // Only opens the popup. The chosen filter comes back later through filterChangeListener.
      SearchPostFilterManager.showFilterPopup(context, it)
    })

    recyclerView?.let {
      it.layoutManager = layoutManager
      it.adapter = adapter
      // Removes existing scroll listeners, so only those added later through setOnScrollListener
      // remain.
      it.clearOnScrollListeners()
    }
    // Only taps on a different tab reach here. Selection through setSelectedPosition does not.
    adapter?.setOnSelectionCallback(object : OnResultCallback<Int> {
      override fun onResult(result: Int) {
        dispatchTabSelected(result)
      }
    })
  }

  /**
   * 加载当前tab信息
   *
   */
  private fun dispatchTabSelected(index: Int) {
    val model = createTabSelectedModel(index, 2000)
    tabSelectedCallback?.onResult(model)
  }

  /**
   * 加载当前指定tab的信息+需要展示的筛选信息
   *
   */
  private fun createTabSelectedModel(index: Int, filterIndex: Int): PostTabSelectedModel {
    val model = PostTabSelectedModel()
    // Without an adapter the tab name is empty.
    model.tabName = adapter?.getItem(index) ?: ""
    model.tabIndex = index
    model.filterIndex = filterIndex
    return model
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    filterView?.text = SearchPostFilterManager.currentFilter.description
    // The listener is added on attach and removed on detach, so the manager reaches this view only
    // while it is attached. The label is set first so it matches the current filter.
    SearchPostFilterManager.addFilterChangeListener(filterChangeListener)
  }

  override fun onDetachedFromWindow() {
    SearchPostFilterManager.removeFilterChangeListener(filterChangeListener)
    super.onDetachedFromWindow()
  }

  /**
   * 外部赋值tab
   *
   */
  fun updateTabs(list: List<String>) {
    adapter?.clearItems()
    // Clearing before appending replaces the tabs rather than adding to them. The selected index
    // stays unchanged.
    adapter?.appendItems(list)
    filterView?.text = SearchPostFilterManager.currentFilter.description
  }

  /**
   * 选中tab时候回调
   *
   */
  fun setTabSelectedListener(tabSelectedCallback: OnResultCallback<PostTabSelectedModel>){
    this.tabSelectedCallback = tabSelectedCallback
  }

  /**
   * 外部指定选中tab
   *
   */
  fun setSelectedPosition(position: Int) {
    recyclerView?.let {
      // Selects without invoking the tab-selected callback. Nothing happens before recyclerView is
      // set.
      adapter?.setSelectedPositionAndRefresh(position)
    }
  }

  /**
   * 滚动监听设置
   *
   */
  fun setOnScrollListener(listener: RecyclerView.OnScrollListener?){
    recyclerView?.addOnScrollListener(listener!!)
  }

  /**
   * 点击筛选icon回调，筛选和tab区分
   *
   */
  fun setFilterClickListener(callback: OnResultCallback<PostTabSelectedModel>?) {
    filterClickCallback = callback
  }

  /**
   * 滚动tab
   *
   */
  fun setScroll(offset: Int?) {
    offset?.let {
      // Scrolls horizontally by the given pixel offset. A null offset is ignored.
      recyclerView?.scrollBy(offset, 0)
    }
  }

  /**
   * 重置
   *
   */
  fun reset() {
    // Selects the first tab without firing the callback, scrolls it into view and re-reads the
    // filter label.
    setSelectedPosition(0)
    recyclerView?.scrollToPosition(0)
    filterView?.text = SearchPostFilterManager.currentFilter.description
    adapter?.notifyDataSetChanged()
  }

  /**
   * 刷新
   *
   */
  fun refresh() {
    filterView?.text = SearchPostFilterManager.currentFilter.description
    adapter?.notifyDataSetChanged()
  }

}
