/*
 * Attaches one scroll listener to the builder's RecyclerView. The listener drives the builder's
 * scroll operation and also reports scroll progress to the KKAdController. When the scroll state
 * changes it calls scrollToAd, and each scroll delta becomes an AdScrollParam passed to
 * onPositionChange.
 */
package com.cyvetec.ad.controller.base.strategy

import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.controller.base.AdControllerBuilder
import com.cyvetec.ad.controller.base.KKAdController
import com.cyvetec.ad.param.AdScrollParam
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils

class AutoDetectScrollStrategy {
    fun proceed(
        builder: AdControllerBuilder,
        kkAdController: KKAdController
    ) {
        // Nothing is attached when the builder has no RecyclerView.
        builder.getRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!AopRecyclerViewUtil.isValid(recyclerView)){return}
                super.onScrollStateChanged(recyclerView, newState)

                builder.getScrollOperation()?.scrollToAd(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!AopRecyclerViewUtil.isValid(recyclerView)){return}
                super.onScrolled(recyclerView, dx, dy)

                // index carries the vertical delta dy, not an adapter position.
                val adScrollParam = AdScrollParam()
                adScrollParam.index = dy

                builder.getScrollOperation()?.let {
                    adScrollParam.offset = it.findAdPosition(recyclerView)
                    it.handleScroll(recyclerView)

                }?: let {
                    // Runs when the preceding let yields null, which includes a builder with no
                    // scroll operation; e.g. last visible position 9 gives offset 10.
                    adScrollParam.offset = RecyclerViewUtils.getLastVisiblePosition(recyclerView.layoutManager) + 1
                }

                kkAdController.onPositionChange(adScrollParam)
            }
        })
    }
}
