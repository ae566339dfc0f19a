/*
 * Shows a popup feedback menu placed above, below or in the middle of the screen relative to an
 * anchor point, sized to the screen width minus side padding. onCreate compares the space above
 * and below anchorY inside the visible band, then sets window gravity, y offset and maxHeight. It
 * then adds optional point and triangle images and the two scroll views to anchorLayout, and
 * animates it in once measured. anchorLayout, both scroll views and createCallback are lateinit,
 * so they must be assigned before onCreate runs. MaxHeightScrollView reads maxHeight while
 * measuring.
 */
package com.cyvetec.community.ui.view

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView

import com.cyvetec.comic.social.biz.R
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.afterMeasured
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.library.ui.manager.ViewAnimStream

import org.jetbrains.kuaikan.anko._FrameLayout
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * Intro：卡片信息流的反馈菜单Dialog
 */
class SocialCardFeedbackMenuDialog protected constructor(): BaseDialog(null, 0) {

    /**
     * Computed once, when the class is first used. Example: with a 1080 px screen and 16.dp at 48
     * px, menuWidth = 1080 - 96 = 984 px.
     */
    companion object {
        private val sidePadding = 16.dp
        private val screenWidth = (Global.getApplication().run { ScreenUtils.getScreenWidth(this) })
        private val menuWidth = screenWidth - sidePadding * 2
        private val iconTypeface: Typeface =
            Typeface.createFromAsset(Global.getApplication().assets, "fonts/iconfont.ttf")
    }

    /**
     * Zero is a sentinel. anchorY == 0 centres the dialog, and anchorX == 0 turns off the
     * horizontal slide of the entry animation.
     */
    private var anchorX = 0
    private var anchorY = 0
    private var anchorHeight = 0
    /**
     * Only controls whether the arrow image is added. The animation direction uses the separate
     * local isShowTriangle from onCreate.
     */
    private var showTriangle = false
    private var showPoint = false
    // 可见区域的上边界
    private var visibleTop = 0
    // 可见区域的下边界
    private var visibleBottom = 0
    /**
     * Zero means no cap. It is set in onCreate before any measuring.
     */
    private var maxHeight = 0
    private lateinit var anchorLayout: _FrameLayout
    private lateinit var primaryScrollView: ScrollView
    private lateinit var secondaryScrollView: ScrollView

    private lateinit var createCallback: (SocialCardFeedbackMenuDialog) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Example: visibleTop 100, visibleBottom 1900, anchorY 600 gives 500 above and 1300 below,
        // so the menu opens below the anchor.
        val visibleTopHeight = anchorY - visibleTop
        val visibleBottomHeight = visibleBottom - anchorY
        val isAnchorY0 = anchorY == 0
        // True only for a nonzero anchorX in the left half of the screen; the entry animation then
        // starts shifted left.
        val isTouchHorizontalMiddleAxis = anchorX != 0 && anchorX < screenWidth / 2
        var windowY: Int
        val windowGravity: Int
        val isTouchVerticalMiddleAxis: Boolean
        val isShowTriangle: Boolean
        if (isAnchorY0) {
            windowGravity = Gravity.CENTER
            windowY = 0
            maxHeight = 0
            isTouchVerticalMiddleAxis = false
            isShowTriangle = false
        } else if (visibleTopHeight <= visibleBottomHeight) {
            // 显示在anchor下方
            isTouchVerticalMiddleAxis = false
            isShowTriangle = true
            windowGravity = Gravity.TOP
            // Continuing the example with anchorHeight 80 and a 60 px status bar: y = 500 + 80 -
            // 60 = 520, and maxHeight = 1300 - 96 = 1204.
            windowY = visibleTopHeight + anchorHeight - UIUtil.getStatusBarHeight(context)
            maxHeight = visibleBottomHeight - 2 * sidePadding
        } else {
            // 显示在anchor上方
            isTouchVerticalMiddleAxis = true
            isShowTriangle = false
            windowGravity = Gravity.BOTTOM
            // With BOTTOM gravity, y counts up from the bottom. Example: anchorY 1500 gives 1400
            // above and 400 below, so y = 480 and maxHeight = 1400 - 96 - 60 = 1244.
            windowY = visibleBottomHeight + anchorHeight
            maxHeight = visibleTopHeight - 2 * sidePadding - UIUtil.getStatusBarHeight(context)
        }
        // For both TOP and BOTTOM gravity, lowering y moves the window toward the anchor. The
        // centred case, where y is 0, is skipped.
        if (showPoint && windowY != 0) {
            windowY -= 8.dp
        }
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.FadeAnimStyle)
            val attr = attributes
            attr.gravity = windowGravity
            attr.y = windowY
            attr.width = menuWidth
            setAttributes(attr)
        }

        anchorLayout.run {
            // Stays hidden until the animation start makes it visible, so the menu is never drawn
            // at full size before animating.
            visibility = View.INVISIBLE
            setOnClickListener {
                dismiss()
            }
            // 菜单内容与anchor之间的偏移
            var topMargin = 0
            if (showPoint) {
                val point = imageView {
                    imageResource = R.drawable.ic_feedback_menu_point
                    scaleType = ImageView.ScaleType.FIT_XY
                }
                point.layoutParams = FrameLayout.LayoutParams(dip(16f), dip(16f)).apply {
                    // 24dp is the 16dp sidePadding plus half the point's 16dp width.
                    leftMargin = anchorX - dip(24f)
                    if (isTouchVerticalMiddleAxis) {
                        gravity = Gravity.BOTTOM
                    }
                }
                topMargin += dip(16f)
            }
            // 绘制箭头
            if (showTriangle) {
                val triangle = imageView {
                    imageResource = R.drawable.ic_feedback_menu_triangle
                    if (isTouchVerticalMiddleAxis) {
                        // Flipped when the menu sits above the anchor.
                        rotation = 180F
                    }
                }
                triangle.layoutParams = FrameLayout.LayoutParams(dip(21f), dip(9.5f)).apply {
                    if (isTouchVerticalMiddleAxis) {
                        gravity = Gravity.BOTTOM
                        // Leaves a 3dp gap, plus the point's height when a point is shown.
                        bottomMargin = dip(3) + topMargin
                    } else {
                        this.topMargin = dip(3) + topMargin
                    }
                    // 26.5dp is the 16dp sidePadding plus half the arrow's 21dp width.
                    leftMargin = anchorX - dip(26.5f)
                }
                topMargin += dip(12f)
            }

            // 菜单内容容器
            frameLayout {
                backgroundResource = R.drawable.bg_feedback_menu_item_normal
                primaryScrollView.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                addView(primaryScrollView)
                secondaryScrollView.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                addView(secondaryScrollView)
            }.layoutParams = FrameLayout.LayoutParams(menuWidth, wrapContent).apply {
                if (isTouchVerticalMiddleAxis) {
                    bottomMargin = topMargin
                } else {
                    this.topMargin = topMargin
                }
            }
            // Runs before setContentView; afterMeasured holds the work until the layout has a
            // size.
            doAnchorViewAnimation(isTouchHorizontalMiddleAxis, isShowTriangle)
        }
        setContentView(anchorLayout)
        // Called last, so the callback sees the window and the views already in place.
        createCallback(this)
    }

    private fun doAnchorViewAnimation(
        isTouchHorizontalMiddleAxis: Boolean,
        isShowTriangle: Boolean
    ) {
        val anchorView = anchorLayout
        anchorView.afterMeasured {
            // Example: width 984 in the left half starts at -393.6 and slides to 0. A menu below
            // the anchor starts 0.4 of its height higher and slides down.
            val translateX =
                if (anchorX == 0) 0F else 0.4F * anchorView.width * if (isTouchHorizontalMiddleAxis) -1 else 1
            val translateY =
                if (anchorY == 0) 0F else 0.4F * anchorView.height * if (isShowTriangle) -1 else 1
            ViewAnimStream.create().target(anchorView)
                .duration(200)
                .alpha(*floatArrayOf(0.3f, 1f))
                .scale(0.2f, 1f)
                .translationX(translateX, 0F)
                .translationY(translateY, 0F)
                .onAnimationStart { _, view ->
                    view.isEnabled = false
                    view.visibility = View.VISIBLE
                }.onAnimationEnd { _, view ->
                    view.isEnabled = true
                }
                .start()
        }
    }

    override fun show() {
        // Keeps a second show call from re-running the base show on an open dialog.
        if (isShowing) return
        super.show()
    }

    private class MaxHeightScrollView(private val dialog:SocialCardFeedbackMenuDialog):ScrollView(null){
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            val measuredHeight = measuredHeight
            // Measures normally, then clips to maxHeight. Example: content 1500 with maxHeight
            // 1204 gives 1204 and scrolls. A centred dialog has maxHeight 0, so it is never
            // clipped.
            if (dialog.maxHeight >= 1 && measuredHeight > dialog.maxHeight) {
                setMeasuredDimension(measuredWidth, dialog.maxHeight)
            }
        }
    }
}
