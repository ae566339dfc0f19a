/*
 * Pull-down header built on KKPullToLayoutSpinner that draws an arrow or a title on a colored
 * strip. createDefaultInstance copies color, fade, delay, text and timing values from
 * KKPullToLoadLayout.Params. addView builds the strip and places the indicator and title in it.
 * onStateChanged switches the indicator image and animation by refresh state, but only for a
 * KKPullToLoadLayout. onFinish shows the finish title before returning the superclass's duration,
 * and onMoving passes a shifted offset upward.
 */
package com.cyvetec.library.ui.view.refreshlayout

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.view.KKPullToLoadLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.jetbrains.kuaikan.anko.backgroundColor

/**
 * 描述：下拉布局Header
 */

open class KKPullToLayoutHeader(context: Context) : KKPullToLayoutSpinner(context) {

    companion object {
        /**
         * headerEndRate defaults to 0.5, so the colored strip takes half of the offset height
         * unless the caller gives another value.
         */
        fun createDefaultInstance(
            context: Context,
            params: KKPullToLoadLayout.Params,
            headerEndRate: Float = 0.5f
        ): KKPullToLayoutHeader {
            return KKPullToLayoutHeader(context).apply {
                this.headerEndRate = headerEndRate
                // Params returns a color resource id, which is resolved here to a color int.
                this.headerBackGroundColor = context.resources.getColor(params.getHeaderBackGroundColor())
                this.finishTitleFade = params.getHeaderFinishTitleFade()
                this.finishDelayMs = params.getHeaderFinishDelayTime()
                this.title = params.getHeaderFinishTitleText()
                this.fadeInTime = params.getFadeInTime()
                this.fadeOutTime = params.getFadeOutTime()
                this.textShowTime = params.getTextStayTime()
            }
        }
    }

    override fun getIndicateArrowImageResource(): Int {
        return R.drawable.ic_drop_down_dermas_arraw_down
    }

    /**
     * The strip is added first so that the indicator and title are drawn inside it; showIndicate()
     * at the end makes the arrow the first thing visible.
     */
    override fun addView(refreshLayout: Int, offset: Int) {

        val frameLayout = FrameLayout(context)
        frameLayout.apply {
            backgroundColor = headerBackGroundColor
        }
        addView(frameLayout, getContainerLayoutParams(offset))
        frameLayout.addView(
            ivIndicate,
            getIndicateLayoutParams(refreshLayout, offset)
        )
        frameLayout.addView(tvTitle, getTitleLayoutParams(refreshLayout, offset))
        //默认先展示箭头
        showIndicate()
    }

    /**
     * Height is offset times headerEndRate, truncated toward zero, e.g. offset 151 with rate 0.5
     * gives 75.5, which becomes 75. Gravity.BOTTOM keeps the strip at the header's bottom edge.
     */
    private fun getContainerLayoutParams(offset: Int): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            (offset * headerEndRate).toInt(),
            Gravity.BOTTOM
        )
    }

    /**
     * The indicator and the title both ignore their arguments and are centered with wrap-content
     * size, so both sit in the same spot.
     */
    override fun getIndicateLayoutParams(
        refreshLayout: Int,
        offset: Int
    ): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT, Gravity.CENTER
        )
    }

    override fun getTitleLayoutParams(refreshLayout: Int, offset: Int): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT, Gravity.CENTER
        )
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Any other RefreshLayout leaves the header unchanged.
        if (refreshLayout !is KKPullToLoadLayout) {
            return
        }
        // During auto refresh, newState is ignored. The loading image is shown and the rotation
        // starts at once.
        if (refreshLayout.isAutoRefreshing()) {
            showIndicate()
            ivIndicate.setImageResource(indicateLoadingImageResource)
            shake()
            startRotationAnim()
            return
        }
        // None resets the view. A downward pull swaps in the loading image, and Refreshing starts
        // the rotation.
        when (newState) {
            RefreshState.None -> {
                resetView()
            }
            RefreshState.PullDownToRefresh -> {
                showIndicate()
                ivIndicate.setImageResource(indicateLoadingImageResource)
            }
            RefreshState.ReleaseToRefresh -> shake()
            RefreshState.Refreshing -> startRotationAnim()
            else -> {
            }
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // TextUtils.isEmpty treats null as empty, so the title shows only when it has text.
        if (!TextUtils.isEmpty(title)) {
            showTitleView(title, finishTitleFade)
        }
        return super.onFinish(refreshLayout, success)
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // The offset is raised by 200 before the superclass sees it, e.g. a drag offset of 50 is
        // passed on as 250.
        super.onMoving(
            isDragging,
            percent,
            offset + 200,
            height,
            maxDragHeight
        )
    }

    private fun shake() {
    }
}
