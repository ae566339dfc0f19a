/*
 * Builds and animates a circular floating ad whose image, title and close icon are laid out
 * differently depending on the screen edge it sits on. createFloatView inflates the layout, binds
 * the child views and arranges them for the starting side. onSideChanged re-runs that arrangement
 * after a drag and shifts the root to make up for the close icon's width. animateHide fades out
 * the title and close icon, then after a delay collapses the title, slides the root toward the
 * edge and dims it. viewModel.hidden is shared state: once it is true, animateHide does nothing.
 */
package com.cyvetec.ad.controller.biz.floatad

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.manager.ViewAnimStream

/**
 * 圆形样式悬浮广告
 */
internal class FloatAdCircleTypeView : BaseFloatAdView() {
    /**
     * These lateinit views are assigned only in createFloatView, so every other method here throws
     * UninitializedPropertyAccessException if it runs before that call.
     */
    lateinit var titleTv: TextView
    lateinit var shadowLayout: View

    /**
     * The view is inflated with attachToRoot false, so the caller must attach the returned view.
     * The root of the layout must be a DraggableView or the cast fails.
     */
    override fun createFloatView(viewModel: FloatAdViewModel, isLeft: Boolean): ViewGroup {
        val aRootView = viewModel.mActivity.layoutInflater
            .inflate(R.layout.view_ad_pos_9_left_cirle, viewModel.attachView, false)
        rootView = aRootView as DraggableView
        titleTv = rootView.findViewById(R.id.ad_title)
        imageIcon = rootView.findViewById(R.id.ad_pos_9_draweeView)
        closeIcon = rootView.findViewById(R.id.ad_pos_9_close)
        shadowLayout = rootView.findViewById(R.id.ad_pos_9_shadow)
        adWaterMark = rootView.findViewById(R.id.ad_watermark)
        titleTv.visibility = View.VISIBLE
        titleTv.alpha = 1f
        titleTv.text = viewModel.adModel.getTitle()
        adjustLayoutForSide(isLeft)
        return rootView
    }

    /**
     * Left side gives [image][title][close] and right side gives [close][title][image]. Each
     * branch removes the rules the other branch adds, so repeated side changes never leave
     * conflicting anchors. The close icon's 8dp margin is always on the outer edge and its 4dp
     * margin faces the title.
     */
    private fun adjustLayoutForSide(isLeft: Boolean) {
        val closeIconLayoutParams = closeIcon.layoutParams as RelativeLayout.LayoutParams
        val shadowLayoutParams = shadowLayout.layoutParams as RelativeLayout.LayoutParams
        val titleLayoutParams = titleTv.layoutParams as RelativeLayout.LayoutParams
        val adWaterMarkLayoutParams = adWaterMark.layoutParams as RelativeLayout.LayoutParams
        if (isLeft) {
            // -1 is RelativeLayout.TRUE, the value used for rules that take no anchor view.
            shadowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1)
            shadowLayoutParams.removeRule(RelativeLayout.RIGHT_OF)
            shadowLayout.layoutParams = shadowLayoutParams

            closeIconLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            closeIconLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ad_title)
            closeIconLayoutParams.setMargins(UIUtil.dpToPx(4f), 0, UIUtil.dpToPx(8f), 0)
            closeIcon.layoutParams = closeIconLayoutParams

            titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ad_pos_9_shadow)
            titleTv.setPadding(UIUtil.dpToPx(6f), 0, 0, 0)
            titleTv.layoutParams = titleLayoutParams

            // The watermark keeps the same margins on both sides and only changes its anchor. It
            // is pinned to the parent's left on the left side and placed right of the title on the
            // right side.
            adWaterMarkLayoutParams.removeRule(RelativeLayout.RIGHT_OF)
            adWaterMarkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1)
            adWaterMarkLayoutParams.setMargins(
                UIUtil.dpToPx(1f), UIUtil.dpToPx(24.5f), 0, UIUtil.dpToPx(-7.5f)
            )
        } else {
            closeIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1)
            closeIconLayoutParams.removeRule(RelativeLayout.RIGHT_OF)
            closeIconLayoutParams.setMargins(UIUtil.dpToPx(8f), 0, UIUtil.dpToPx(4f), 0)
            closeIcon.layoutParams = closeIconLayoutParams

            shadowLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            shadowLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ad_title)
            shadowLayout.layoutParams = shadowLayoutParams

            titleLayoutParams.removeRule(RelativeLayout.RIGHT_OF)
            titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ad_pos_9_close)
            titleTv.setPadding(0, 0, UIUtil.dpToPx(6f), 0)
            titleTv.layoutParams = titleLayoutParams

            adWaterMarkLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            adWaterMarkLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ad_title)
            adWaterMarkLayoutParams.setMargins(
                UIUtil.dpToPx(1f), UIUtil.dpToPx(24.5f), 0, UIUtil.dpToPx(-7.5f)
            )
        }
    }

    /**
     * The close icon is made visible again because onDragRemoved sets it to GONE. Without that,
     * its width would not be counted in the compensation below.
     */
    override fun onSideChanged(isLeft: Boolean) {
        closeIcon.visibility = View.VISIBLE
        adjustLayoutForSide(isLeft)
        //位置改变时，补偿关闭按钮所占的宽度
        if (isPositionChanged()) {
            val closeIconLayoutParams = closeIcon.layoutParams as RelativeLayout.LayoutParams
            // Example: a 24px close icon with 4dp and 8dp margins at density 2 gives 24 + 8 + 16 =
            // 48px. Moving to the left shifts x right by 48, and moving to the right shifts it
            // left by 48.
            val extraSpace = (closeIcon.width + closeIconLayoutParams.leftMargin +
                    closeIconLayoutParams.rightMargin).toFloat()
            if (isLeft) rootView.x += extraSpace else rootView.x -= extraSpace
        }
    }

    /**
     * Dims the root to 0.6 and sets the edge margin to half the image width. It also sets hidden,
     * which turns later animateHide calls into no-ops.
     */
    override fun onDragRemoved() {
        rootView.setAlphaAndEdgeMargin(0.6f,
            imageIcon.width * 0.5f)
        viewModel.hidden = true
        closeIcon.visibility = View.GONE
        titleTv.visibility = View.GONE
        adWaterMark.visibility = View.GONE
    }

    override fun animateHide() {
        // Without this guard, a hide that runs again would fade views that are already hidden and
        // start a second collapse.
        if (viewModel.hidden) return
        val swsWaterAnimator = ViewAnimStream.create()
        withAlphaAnim(swsWaterAnimator, titleTv, 1f, 0F)
        withAlphaAnim(swsWaterAnimator, closeIcon, 1f, 0F)
        swsWaterAnimator.start()
        // Waits 150ms for the fade-out before collapsing. contextProxy ties the callback to the
        // activity.
        val timer = KKTimer()
            .runOnMain()
            .setDelayAndPeriod(150L, 0L)
            .setEmitter(
                CallbackUtil.contextProxy(object : KKTimer.OnTimeEmitter {
                    // The close icon is made visible while its alpha is still 0 from the fade
                    // above, so the 0 to 0.6 fade in delayDismissAnim is the step that shows it.
                    override fun onEmitter() {
                        delayDismissAnim()
                        closeIcon.visibility = View.VISIBLE
                        adWaterMark.visibility = View.GONE
                    }
                }, viewModel.mActivity)
            )
        timer.start()
    }

    /**
     * 收起标题，把浮窗移到屏幕边缘并逐渐变淡
     */
    private fun delayDismissAnim() {
        // All three animations share one stream and start together. The title width shrinks to 0
        // and the title is then set to GONE, the root slides over 450ms, and the root alpha drops
        // from 1 to 0.6 over 1050ms. Only after the alpha animation ends does the close icon fade
        // to 0.6 over 350ms, and only then is hidden set. Until that point, about 1.4s after the
        // timer fires, animateHide is not blocked.
        val animatorStream = ViewAnimStream.create()
        withWidthAnim(animatorStream, titleTv, titleTv.width, 0, onEnd = { titleTv.visibility = View.GONE })
        animateDecelerate(animatorStream, rootView, 0f, bindRootClick(), 450L)
        withAlphaAnim(animatorStream, rootView, 1f, 0.6f, 1050, {
            val swsWaterAnimator = ViewAnimStream.create()
            withAlphaAnim(swsWaterAnimator, closeIcon, 0f, 0.6f, 350, {
                viewModel.hidden = true
            })
            swsWaterAnimator.start()
        })
        animatorStream.start()
    }

    /**
     * 计算图片移到屏幕边缘、只露出一半时的偏移量
     *
     */
    private fun bindRootClick(): Float {
        // Result = getSlideDirection() × (half the image width + the shadow view's left margin +
        // sideMargin). Example: a 100px image, 0 margin and sideMargin 20 give 70px, with its sign
        // taken from the slide direction.
        val title = shadowLayout.layoutParams as ViewGroup.MarginLayoutParams
        return getSlideDirection() * (imageIcon.width * 0.5f + title.leftMargin + sideMargin)
    }

    companion object {}
}
