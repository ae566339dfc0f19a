/*
 * Turns RecyclerView scroll callbacks into IScrollListener calls. Each scroll event becomes a
 * ScrollInfo holding the visible position range and the dx/dy of that event. Each state change is
 * forwarded, and an extra stop signal follows when the list goes idle. Both callbacks return at
 * once when AopRecyclerViewUtil.isValid rejects the view.
 */
package com.cyvetec.library.arch.rv

import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils

/**
 * Des：列表滚动状态监听代理
 */
class ScrollCalculateProcessor(private val scrollListener: IScrollListener) : RecyclerView.OnScrollListener() {
    companion object {
        /** 日志TAG  */
        const val TAG = "ScrollCalculateProcessor"
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!AopRecyclerViewUtil.isValid(recyclerView)) return
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null) {
            val scrollInfo = ScrollInfo()
            scrollInfo.firstPosition = RecyclerViewUtils.getFirstVisiblePosition(layoutManager)
            scrollInfo.lastPosition =
                RecyclerViewUtils.getLastVisiblePosition(layoutManager)
            // A negative index, such as -1 when nothing is laid out, is traced and the event is
            // dropped, so the listener never sees an invalid range.
            if (scrollInfo.firstPosition < 0 || scrollInfo.lastPosition < 0) {
                LogUtils.trace(
                    TAG,
                    "scrolled, 列表监听异常～"
                )
                return
            }
            // These are the deltas of this single event, not accumulated offsets.
            scrollInfo.scrollX = dx
            scrollInfo.scrollY = dy
            scrollListener.onScrolled(scrollInfo)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!AopRecyclerViewUtil.isValid(recyclerView)) return
        super.onScrollStateChanged(recyclerView, newState)
        scrollListener.onScrollStateChanged(newState)
        // For IDLE, listeners get onScrollStateChanged first and then onScrollStopped.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // on Scroll Stopped
            scrollListener.onScrollStopped()
        }
    }
}
