/*
 * Watches a RecyclerView's scrolling and, on each scroll, checks the visible feed items that
 * implement IAdFeedMenuViewUIControl. For each one whose global rect is on screen and straddles a
 * fixed horizontal line, it calls isLinearStyle on the item's tagged AdFeedMenuView.
 * setRecyclerView pairs with removeScrollListener, which detaches from the last view set.
 */
package com.cyvetec.ad.controller.biz

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.view.AdFeedMenuView
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils

class AdFeedMenuViewUIControl {
    private var recyclerView : RecyclerView? = null
    private val halfScreenWidth = Global.getContext().let { ScreenUtils.getScreenHeight(it) / 2 }
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)){return}
            triggerMenuUpdate()
        }
    }

    /**
     * Setting a new view does not detach the listener from the previous one; only the latest
     * reference is kept for removal.
     */
    fun setRecyclerView(newRecyclerView : RecyclerView?) {
        recyclerView = newRecyclerView
        newRecyclerView?.addOnScrollListener(scrollListener)
    }

    fun removeScrollListener() {
        recyclerView?.removeOnScrollListener(scrollListener)
    }

    private fun triggerMenuUpdate() {
        val startIndex = RecyclerViewUtils.getFirstVisiblePosition(recyclerView?.layoutManager)
        val endIndex = RecyclerViewUtils.getLastVisiblePosition(recyclerView?.layoutManager)
        // A negative first or last position ends the pass without touching any item.
        if (startIndex < 0 || endIndex < 0){
            return
        }
        for (index in startIndex .. endIndex) {
            // Positions with no bound holder are skipped.
            recyclerView!!.findViewHolderForAdapterPosition(index)?.let {
                if (it is IAdFeedMenuViewUIControl) {
                    val itemViewRect = Rect()
                    it.itemView.getGlobalVisibleRect(itemViewRect)
                    // 条目跨过屏幕中线时通知菜单
                    if (isRectVisibleOnScreen(itemViewRect) && halfScreenWidth < itemViewRect.bottom && halfScreenWidth > itemViewRect.top) {
                        val menuView = it.itemView.findViewWithTag<View>("MENU_TAG")
                        if (menuView is AdFeedMenuView) {
                            menuView.isLinearStyle()
                        }
                    }
                }
            }
        }
    }

    private fun isRectVisibleOnScreen(rect: Rect) : Boolean {
        // The rect counts as visible when it overlaps 0 to screen width, e.g. left -10 and right
        // 50 counts, while right 0 does not.
        return rect.left < Global.getContext().let { ScreenUtils.getScreenWidth(it) } && rect.right > 0
    }
}
