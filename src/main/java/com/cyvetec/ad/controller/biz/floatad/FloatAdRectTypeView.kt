/*
 * Builds and runs a rectangular floating ad made of an image with a shadow, a title, a content
 * line, a close icon and a watermark, laid out in a RelativeLayout that is mirrored for the left
 * or right side. createFloatView inflates the layout, stores the views in fields shared with the
 * base class and applies the side layout. onSideChanged reapplies that layout after a move and
 * corrects the root position. onDragRemoved and animateHide shrink the ad down to a dimmed image
 * and set viewModel.hidden. createFloatView must run first, because every other method reads the
 * lateinit fields and the rootView it assigns.
 */
package com.cyvetec.ad.controller.biz.floatad

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.manager.ViewAnimStream

/**
 * 矩形样式的悬浮广告
 *
 */
class FloatAdRectTypeView : BaseFloatAdView() {
    lateinit var shadowLayout: View
    lateinit var titleTv: TextView
    lateinit var contentTv: TextView

    override fun createFloatView(viewModel: FloatAdViewModel, left: Boolean): ViewGroup {
        // The view is inflated without attaching it to viewModel.attachView and is cast to
        // DraggableView, so a layout root of any other type throws ClassCastException.
        rootView = viewModel.activity.layoutInflater.inflate(R.layout.view_ad_pos_9_left_rect, viewModel.attachView, false) as DraggableView
        shadowLayout = rootView.findViewById(R.id.ad_pos_9_shadow)
        titleTv = rootView.findViewById(R.id.ad_title)
        contentTv = rootView.findViewById(R.id.ad_content)
        closeIcon = rootView.findViewById(R.id.ad_pos_9_close)
        imageIcon = rootView.findViewById(R.id.ad_pos_9_draweeView)
        adWaterMark = rootView.findViewById(R.id.ad_watermark)
        // Visibility and alpha are reset because onDragRemoved and animateHide leave the title and
        // content GONE or faded.
        titleTv.visibility = View.VISIBLE
        contentTv.visibility = View.VISIBLE
        titleTv.alpha = 1f
        contentTv.alpha = 1f
        titleTv.text = viewModel.adModel.getTitle() ?: ""
        contentTv.text = viewModel.adModel.getContent() ?: ""

        applyLayoutParams(left)

        return rootView
    }

    /**
     * On the left side the image sits at the parent's left edge, with the title and then the close
     * icon to its right; the other side reverses this order. Rules belonging to the opposite side
     * are removed because these params objects carry over between calls. The title's RIGHT_OF
     * needs no removal, because addRule with the same verb replaces the earlier anchor.
     */
    private fun applyLayoutParams(left: Boolean) {
        val closeParam = closeIcon.layoutParams as RelativeLayout.LayoutParams
        val shadowParam = shadowLayout.layoutParams as RelativeLayout.LayoutParams
        val titleParam = titleTv.layoutParams as RelativeLayout.LayoutParams
        val contentParam = contentTv.layoutParams as RelativeLayout.LayoutParams
        val watermarkParam = adWaterMark.layoutParams as RelativeLayout.LayoutParams
        if (left) {
            shadowParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            shadowParam.setMargins(UIUtil.dpToPx(6f), UIUtil.dpToPx(6f), 0, UIUtil.dpToPx(6f))
            shadowParam.removeRule(RelativeLayout.RIGHT_OF)
            shadowLayout.layoutParams = shadowParam

            closeParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            closeParam.addRule(RelativeLayout.RIGHT_OF, R.id.ad_title)
            closeParam.setMargins(UIUtil.dpToPx(2f), 0, UIUtil.dpToPx(6f), 0)
            closeIcon.layoutParams = closeParam

            titleParam.addRule(RelativeLayout.RIGHT_OF, R.id.ad_pos_9_shadow)
            titleTv.setPadding(UIUtil.dpToPx(5f), 0, 0, 0)
            titleTv.layoutParams = titleParam

            // Content aligns to the title edge that is nearest the image, which is the left edge
            // here and the right edge in the other branch.
            contentParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.ad_title)
            contentParam.removeRule(RelativeLayout.ALIGN_RIGHT)
            contentTv.setPadding(UIUtil.dpToPx(5f), 0, 0, 0)
            contentTv.layoutParams = contentParam

            watermarkParam.removeRule(RelativeLayout.RIGHT_OF)
            watermarkParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            watermarkParam.setMargins(UIUtil.dpToPx(7f), UIUtil.dpToPx(29f), 0, 0)
        } else {
            closeParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            closeParam.removeRule(RelativeLayout.RIGHT_OF)
            closeParam.setMargins(UIUtil.dpToPx(6f), 0, UIUtil.dpToPx(2f), 0)
            closeIcon.layoutParams = closeParam

            shadowParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            shadowParam.addRule(RelativeLayout.RIGHT_OF, R.id.ad_title)
            shadowParam.setMargins(0, UIUtil.dpToPx(6f), UIUtil.dpToPx(6f), UIUtil.dpToPx(6f))
            shadowLayout.layoutParams = shadowParam

            titleParam.addRule(RelativeLayout.RIGHT_OF, R.id.ad_pos_9_close)
            titleTv.layoutParams = titleParam
            titleTv.setPadding(0, 0, UIUtil.dpToPx(5f), 0)

            contentParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ad_title)
            contentParam.removeRule(RelativeLayout.ALIGN_LEFT)
            contentTv.setPadding(0, 0, UIUtil.dpToPx(5f), 0)
            contentTv.layoutParams = contentParam

            watermarkParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            watermarkParam.addRule(RelativeLayout.RIGHT_OF, R.id.ad_title)
            watermarkParam.setMargins(0, UIUtil.dpToPx(29f), 0, 0)

        }
    }

    /**
     * The shadow margins are zeroed, the root is dimmed to 0.6 with an edge margin of half the
     * image width, and hidden is set, so animateHide returns early afterwards.
     */
    override fun onDragRemoved() {
        val shadowParam = shadowLayout.layoutParams as RelativeLayout.LayoutParams
        shadowParam.setMargins(0, 0, 0, 0)
        rootView.setAlphaAndEdgeMargin(0.6f, imageIcon.width * 0.5f)

        viewModel.hidden = true
        closeIcon.visibility = View.GONE
        titleTv.visibility = View.GONE
        contentTv.visibility = View.GONE
        adWaterMark.visibility = View.GONE
    }

    override fun onSideChanged(sideLeft: Boolean) {
        // The close icon is shown again because onDragRemoved set it to GONE.
        closeIcon.visibility = View.VISIBLE
        applyLayoutParams(sideLeft)

        val shadowParam = shadowLayout.layoutParams as RelativeLayout.LayoutParams

        // The margins read here already belong to the new side, since applyLayoutParams ran first.
        // When isPositionChanged() is true, the root shifts by the close width plus its margins.
        // For example, a 40px icon with 2dp and 6dp margins at density 2 moves 40 + 4 + 12 = 56px.
        // Otherwise the shadow margin on that side is taken off or added.
        if (isPositionChanged()) {
            val closeParam = closeIcon.layoutParams as RelativeLayout.LayoutParams
            val closeWidth = closeIcon.width + closeParam.leftMargin + closeParam.rightMargin
            if (sideLeft) {
                rootView.x = rootView.x + closeWidth
            } else {
                rootView.x = rootView.x - closeWidth
            }
        } else if (sideLeft) {
            rootView.x = rootView.x - shadowParam.leftMargin
        } else {
            rootView.x = rootView.x + shadowParam.rightMargin
        }

        // This keeps the top at least 12dp above mostBottomY. For example, with mostBottomY 1800
        // and 12dp equal to 36px, a y of 1790 is clamped to 1764.
        if (rootView.y > rootView.mostBottomY - UIUtil.dpToPx(12f)) {
            rootView.y = (rootView.mostBottomY - UIUtil.dpToPx(12f)).toFloat()
        }
    }

    /**
     * The ad hides in two stages: the text and close icon fade to 0, and 150 ms later on the main
     * thread delayDismissAnim runs. The close icon is made VISIBLE while it is still faded, so
     * that delayDismissAnim's later 0 to 0.6 fade can bring it back.
     */
    override fun animateHide() {
        if (viewModel.hidden) {
            return
        }

        val stream = ViewAnimStream.create()
        withAlphaAnim(stream, titleTv, 1f, 0f)
        withAlphaAnim(stream, contentTv, 1f, 0f)
        withAlphaAnim(stream, closeIcon, 1f, 0f)
        stream.start()
        KKTimer().runOnMain().setDelayAndPeriod(150, 0).setEmitter({
            delayDismissAnim()
            closeIcon.visibility = View.VISIBLE
            adWaterMark.visibility = View.GONE
        }).start()
    }

    /**
     * The title and content widths collapse to 0, and both become GONE when the title animation
     * ends. The root then gets animateDecelerate towards getShadowOffset() and fades to 0.6. Only
     * after that fade does the close icon fade in and hidden become true, so hidden stays false
     * throughout.
     */
    private fun delayDismissAnim() {
        val stream = ViewAnimStream.create()
        withWidthAnim(stream, titleTv, titleTv.width, 0) {
            titleTv.visibility = View.GONE
            contentTv.visibility = View.GONE
        }
        withWidthAnim(stream, contentTv, contentTv.width, 0)
        animateDecelerate(stream, rootView, 0f, getShadowOffset(), 450)
        withAlphaAnim(stream, rootView, 1f, 0.6f, 1050) {
            val subStream = ViewAnimStream.create()
            withAlphaAnim(subStream, closeIcon, 0f, 0.6f, 350) {
                viewModel.hidden = true
            }
            subStream.start()
        }
        stream.start()
    }

    /**
     * Half the image width, the shadow's horizontal margins and sideMargin are added and then
     * multiplied by getSlideDirection(). For example, 120px, 12 + 0 and 20 give 92 times the
     * direction.
     */
    private fun getShadowOffset(): Float {
        val shadowParam = rootView.findViewById<View>(R.id.ad_pos_9_shadow).layoutParams as ViewGroup.MarginLayoutParams
        return (imageIcon.width * 0.5f + shadowParam.leftMargin + shadowParam.rightMargin + sideMargin) * getSlideDirection()
    }
}
