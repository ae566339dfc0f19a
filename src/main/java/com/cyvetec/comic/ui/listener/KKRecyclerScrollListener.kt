/*
 * A RecyclerView scroll listener that remembers the direction of the last scroll and fires
 * onLoadMore when scrolling stops near the end of the list. onScrolled records the direction.
 * onScrollStateChanged checks the idle state, the enabled flag and the direction before it
 * measures how close the list is to its end. Each trigger clears the enabled flag, so the caller
 * must call setLoadMoreEnabled(true) again before the next load can fire.
 */
package com.cyvetec.comic.ui.listener

import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils

/**
 *
 * @description RecyclerView滚动监听，回调加载更多事件和记录滚动方向
 */
open class KKRecyclerScrollListener
/**
 * @param preloadThreshold 设置预加载阈值
 */
(/**
     * 预加载阈值
     */
    private val preloadThreshold: Int) : RecyclerView.OnScrollListener() {
    // 记录滚动方向

    /**
     * 是否向下滑动
     */
    private var isScrollingDown: Boolean = false
    // Starts false, so no load fires until the caller enables it.
    private var loadMoreEnabled: Boolean = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        if (!AopRecyclerViewUtil.isValid(recyclerView)) return
        super.onScrolled(recyclerView, dx, dy)
        // A dy of zero counts as not scrolling down.
        isScrollingDown = dy > 0
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        if (!AopRecyclerViewUtil.isValid(recyclerView)) return
        super.onScrollStateChanged(recyclerView, newState)
        // Only a downward scroll that has come to rest can trigger a load, which keeps an upward
        // fling from loading.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMoreEnabled && isScrollingDown) {
            val layoutManager = recyclerView.layoutManager
            val lastPosition = RecyclerViewUtils.getLastVisiblePosition(layoutManager)
            val itemCount = layoutManager?.getItemCount() ?: 0
            val childCount = layoutManager?.getChildCount() ?: 0
            // With 20 items and a threshold of 3, the load fires once the last visible position
            // reaches 17. An empty list or a layout with no children never fires.
            if (itemCount > 0 && childCount > 0 && lastPosition >= itemCount - preloadThreshold && itemCount >= childCount) {
                // Cleared before the callback runs, so further idle events cannot fire a second
                // load while this one is still running.
                loadMoreEnabled = false
                onLoadMore()
            }
        }
    }

    /**
     * 加载更多响应
     */
    open fun onLoadMore() {

    }

    /**
     * 设置加载更多是否可用
     */
    fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        this.loadMoreEnabled = loadMoreEnabled
    }
}
