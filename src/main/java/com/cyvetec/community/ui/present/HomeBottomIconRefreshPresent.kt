/*
 * Decides whether the home bottom tab icon should switch, based on how far the bound view has
 * scrolled. needChangIcon compares visibleOffset with threshold, and iconChanged remembers the
 * last state posted, so scroll updates only post an event on a transition. Scroll-idle callbacks,
 * visibility changes and scroll-to-top requests all feed into this. The view builds the event, and
 * the presenter posts it on EventBus.
 */
package com.cyvetec.community.ui.present

import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.community.eventbus.ChangeHomeBottomTabIconEvent
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import org.greenrobot.eventbus.EventBus

class HomeBottomIconRefreshPresent : BasePresent() {
    private var iconChanged = false

    @BindV
    var view: HomeRecommendBottomIconRefreshView? = null

    /**
     * For example, an offset of 1200 with a threshold of 1000 gives true, an equal offset gives
     * false, and no view gives false.
     */
    private val needChangIcon: Boolean
        get() {
            val view = view
            return view != null && view.visibleOffset > view.threshold
        }

    interface HomeRecommendBottomIconRefreshView {

        val visibleOffset: Int

        val threshold: Int

        fun isIdle(): Boolean

        fun scrollToTop2(animate: Boolean, followTouch: Boolean)

        fun onTopReached()

        fun createTabIconEvent(iconChanged: Boolean): ChangeHomeBottomTabIconEvent
    }

    fun onBindOnScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Updates only run when the view reports idle, not from newState.
                if (!AopRecyclerViewUtil.isValid(recyclerView)) return
                val view = view
                if (view != null && view.isIdle()) {
                    updateBottomIcon()
                }
            }
        })
    }

    fun onSetUserVisibleHint(visibleToUser: Boolean) {
        // Resetting forces the next update to post again if still past the threshold, and hiding
        // always reverts the icon.
        iconChanged = false
        if (visibleToUser) {
            updateBottomIcon()
        } else {
            changBottomIcon(false)
        }
    }

    fun onScrollToTop(smoothScroll: Boolean, isAutoRefresh: Boolean) {
        // When far down, the view jumps without animation, the icon reverts and onTopReached
        // fires; otherwise the caller's flags pass straight through.
        if (needChangIcon) {
            view?.scrollToTop2(false, false)
            changBottomIcon(false)
            iconChanged = false
            view?.onTopReached()
        } else {
            view?.scrollToTop2(smoothScroll, isAutoRefresh)
        }
    }

    private fun updateBottomIcon() {
        if (needChangIcon) {
            if (!iconChanged) {
                iconChanged = true
                changBottomIcon(needChangIcon)
            }
        } else {
            if (iconChanged) {
                iconChanged = false
                changBottomIcon(needChangIcon)
            }
        }
    }

    private fun changBottomIcon(iconChanged: Boolean) {
        // With no view bound, the posted argument is null.
        EventBus.getDefault().post(view?.createTabIconEvent(iconChanged))
    }
}
