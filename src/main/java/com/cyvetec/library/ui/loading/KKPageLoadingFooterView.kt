/*
 * Shows the bottom footer of a paged list inside a smartrefresh layout. While more pages may load,
 * it shows a spinning icon with a hint; once there is no more data, it shows a different hint
 * without the top image. Everything visible comes from pageLoadingBuilder and the noMoreData flag,
 * and refreshViews redraws the footer from both whenever either changes. Of the RefreshFooter
 * callbacks, only setNoMoreData and onFinish change behaviour; the rest do nothing.
 */
package com.cyvetec.library.ui.loading

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import kotlinx.android.synthetic.main.kk_page_loading_view.view.*

/**
 * 分页列表底部刷新Footer
 */
open class KKPageLoadingFooterView(context: Context) : BaseKKLoadingView(context), RefreshFooter {
    /**
     * 分页加载属性
     */
    var pageLoadingBuilder: KKLoadingBuilder.PageLoadingBuilder? = null
        set(value) {
            field = value
            // Assigning any builder, null included, re-renders the footer at once.
            refreshViews()
        }

    /**
     * 图片
     */
    var imageRes = -1

    /**
     * 图片Drawable
     */
    var imageDrawable: Drawable? = null

    // Default for finishDelayMs, which onFinish returns while more data may still load.
    private val initialFinishDelayMs = 300

    /**
     * 刷新重置恢复延迟ms
     */
    var finishDelayMs = initialFinishDelayMs

    init {
        // Inflating here makes contentLayout, topImageLayout, text and icLoading exist before any
        // refreshViews call.
        View.inflate(context, R.layout.kk_page_loading_view, this)
    }


    private var backgroundType = -1

    // Changed only through setNoMoreData; it picks the hint refreshViews shows and whether
    // onFinish delays.
    private var noMoreData = false

    private fun updateBackground() {
        // Zero or below keeps the layout's own background; 2 picks the light drawable, any other
        // positive value the dark one.
        if (backgroundType <= 0) {
            return
        }
        when (backgroundType) {
            2 -> {
                contentLayout.setBackgroundResource(R.drawable.bg_kk_loading_view_light)
            }
            else -> {
                contentLayout.setBackgroundResource(R.drawable.bg_kk_loading_view_dark)
            }

        }
    }

    // updateTopImageVisibility must run after the hint step, so that a non-null cancelable
    // overrides the image visibility the hint step just set.
    fun refreshViews() {
        updateContentMargins()
        updateBackground()
        if (noMoreData) {
            showNoMoreDataHint()
        } else {
            showLoadingHint()
        }
        updateTopImageVisibility()
        updateTextSize()
    }

    private fun updateTopImageVisibility() {
        pageLoadingBuilder?.cancelable?.let {
            if (it) {
                topImageLayout.visibility = View.VISIBLE
            }
            if (!it) {
                topImageLayout.visibility = View.GONE
            }
        }
    }

    private val loadingHint: String?
        get() = pageLoadingBuilder?.description

    private val noMoreDataHint: String?
        get() = pageLoadingBuilder?.title

    private fun updateContentMargins() {
        // Values under 24dp leave the margins untouched. For example, if 24dp is 72px, 60 is
        // ignored, while 80 sets both the top and bottom margins to 80px.
        if (verticalMarginPx < ResourcesUtils.dpToPx(24)) {
            return
        }
        val layoutParams = contentLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = verticalMarginPx
        layoutParams.bottomMargin = verticalMarginPx
        contentLayout.layoutParams = layoutParams
    }

    private val verticalMarginPx: Int
        get() {
            // With no builder this is 0, which stays under the 24dp threshold, so the margins are
            // kept.
            return pageLoadingBuilder?.backgroundStyle ?: 0
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the spin each time the footer is attached to a window.
        startRotateAnimation(icLoading)
    }
    private fun showLoadingHint() {
        topImageLayout.visibility = View.VISIBLE
        // A null or empty hint hides the text view instead of leaving a blank line.
        if (TextUtils.isEmpty(loadingHint)) {
            text.visibility = View.GONE
        } else {
            text.visibility = View.VISIBLE
            text.text = loadingHint
        }
    }

    private fun showNoMoreDataHint() {
        topImageLayout.visibility = View.GONE
        if (TextUtils.isEmpty(noMoreDataHint)) {
            text.visibility = View.GONE
        } else {
            text.visibility = View.VISIBLE
            text.text = noMoreDataHint
        }
    }

    private fun updateTextSize() {
        // progressValue is applied as the text size in sp; when it is null, the layout's size
        // stays.
        pageLoadingBuilder?.progressValue?.let { text.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the footer move together with the list content.
        return SpinnerStyle.Translate;
    }

    override fun setPrimaryColors(vararg colors: Int) {
        // no-op
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false;
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        //no-op
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        //no-op
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        //no-op
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        //no-op
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The returned ms is how long the layout waits before resetting: finishDelayMs (300 by
        // default) while more pages may follow, or 0 once there is no more data, so it closes at
        // once.
        if (!noMoreData) {
            return finishDelayMs
        }
        return 0
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        //no-op
    }

    override fun getView(): View {
        return this;
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        //no-op
    }

    override fun setNoMoreData(hasNoMoreData: Boolean): Boolean {
        // Re-renders only on an actual change, and always reports true to the refresh layout.
        if (noMoreData != hasNoMoreData) {
            noMoreData = hasNoMoreData
            refreshViews()
        }
        return true
    }
}
