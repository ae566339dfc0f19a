/*
 * An abstract pull-to-refresh header for SmartRefreshLayout that builds its children lazily, spins
 * an indicator image while refreshing and can cross-fade from the indicator to a title text.
 * Subclasses supply the arrow image and the layout params, and place the children in
 * addView(width, height). The base calls addView from initView only once it has a nonzero measured
 * size and no children yet. The refresh layout drives the rest: onStartAnimator starts an endless
 * rotation, and onFinish stops it and returns the delay before the header closes.
 */
package com.cyvetec.library.ui.view.refreshlayout

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.runOnceLaidOut
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

abstract class KKPullToLayoutSpinner : FrameLayout, RefreshHeader {

    companion object {
        const val DEFAULT_ROTATION_MS = 1000L
        /**
         * Delay in ms that onFinish returns when title is empty; when title is set it returns
         * finishDelayMs instead.
         */
        const val DEFAULT_HEADER_FINISH_DELAY_MS = 300

    }

    protected val logTag: String = "KKPullToLoadLayout"

    /*****************************************
     * =======Affect by subclass property===
     */
    protected val ivIndicate: ImageView

    /**
     * Swapped into ivIndicate when the rotation starts, replacing whatever arrow image the
     * subclass set.
     */
    protected val indicateLoadingImageResource: Int = R.drawable.ic_drop_down_dermas_refreshing

    protected abstract fun getIndicateArrowImageResource(): Int

    protected val tvTitle: SpinnerTextView

    var headerEndRate = 0.5f

    @Suppress("DEPRECATION")
    var headerBackGroundColor = resources.getColor(R.color.color_FFFFFF)

    /**
     * onFinish reads this to choose its delay, and release resets it to empty.
     */
    var title = ""
    var offsetY = 0

    var finishDelayMs = DEFAULT_HEADER_FINISH_DELAY_MS

    var finishTitleFade: Boolean = false

    protected abstract fun getTitleLayoutParams(headerWidth: Int, headerHeight: Int): FrameLayout.LayoutParams

    protected abstract fun getIndicateLayoutParams(headerWidth: Int, headerHeight: Int): FrameLayout.LayoutParams

    //logic
    private var rotationAnimStream: ViewAnimStream? = null
    private var fadingTitleAnimStream: ViewAnimStream? = null

    /**
     * In ms; used both for the indicator's fade-out and for the title's fade-in.
     */
    var fadeInTime = 300
    var fadeOutTime = 300
    /**
     * In ms; how long the title is held at full opacity between its fade-in and its fade-out.
     */
    var textShowTime = 1000

    //<editor-fold desc="View Constructor">
    constructor(context: Context) : super(context) {
        ivIndicate = ImageView(context)
        tvTitle = SpinnerTextView(context)
    }
    //</editor-fold>

    private fun isAddedView(): Boolean = childCount > 0

    private fun initGlobalLayout() {
        // The view may not be sized yet at attach time, so this waits for layout; the guard skips
        // it if checkAddedView already added the children.
        runOnceLaidOut(this) {
            if (isAddedView()) return@runOnceLaidOut
            initView()
        }
    }

    // 初始化View
    protected fun initView() {
        // Before measuring, the size is 0 and nothing is added; later calls from the layout
        // callback, onInitialized or startRotationAnim retry.
        if (measuredWidth == 0 || measuredHeight == 0) return
        addView(measuredWidth, measuredHeight)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // init on observe global layout
        initGlobalLayout()
        // ensure added view
        checkAddedView()

    }

    override fun onDetachedFromWindow() {
        // Cancels any running animation and clears title before detaching; the children stay, so
        // reattaching does not add them again.
        release()
        super.onDetachedFromWindow()
    }

    abstract fun addView(headerWidth: Int, headerHeight: Int)


    open fun release() {
        //stop rotate
        rotationAnimStream?.cancelAnimations()
        rotationAnimStream = null

        //stop title fade
        fadingTitleAnimStream?.cancelAnimations()
        fadingTitleAnimStream = null
        title = ""
    }


    protected fun showIndicate() {
        // INVISIBLE keeps the title's space in layout, whereas showTitleView removes the indicator
        // with GONE.
        tvTitle.visibility = View.INVISIBLE

        ivIndicate.visibility = View.VISIBLE
    }


    protected fun showTitleView() {
        tvTitle.visibility = View.VISIBLE

        ivIndicate.visibility = View.GONE
    }

    protected fun showTitleView(title: String) {
        tvTitle.setText(title)
        showTitleView()
    }

    protected fun showTitleView(title: String, animate: Boolean) {
        tvTitle.setText(title)
        showTitleView(animate)
    }


    protected fun showTitleView(animate: Boolean) {
        if (animate.not()) {
            showTitleView()
            return
        }


        // With the defaults, the indicator fades out in 300 ms, the title fades in over 300 ms,
        // holds for 1000 ms, then fades out over 300 ms. It ends GONE with alpha back at 1.
        fadingTitleAnimStream = ViewAnimStream.create()
                /* === Indicate 淡出，与 title 同步展现 ===  */
                .interpolator(LinearInterpolator())
                .target(ivIndicate)
                .duration(fadeInTime.toLong())
                .alpha(1.0f, 0.0f)
                .onFinally {
                    // Alpha is reset so a later showIndicate shows the image fully opaque.
                    it.visibility = View.GONE
                    it.alpha = 1.0f
                }
                .target(tvTitle)
                .duration(fadeInTime.toLong())
                .onAnimationStart { _, view -> view.visibility = View.VISIBLE }
                .alpha(0.0f, 1.0f)
                .onFinally {
                    it.alpha = 1.0f
                }
                .target(tvTitle)
                .duration(textShowTime.toLong())
                .alpha(1.0f, 1.0f)
                // Text 淡出
                .target(tvTitle)
                .duration(fadeOutTime.toLong())
                .alpha(1.0f, 0.0f)
                .onFinally {
                    it.visibility = View.GONE
                    it.alpha = 1.0f
                }.build()
        fadingTitleAnimStream?.startAnimations()


    }

    protected fun resetView() {
        hideView()
    }

    /**
     * is added view
     * Note: 如果没有add child view,一切都白搞了
     */
    private fun checkAddedView() {
        // Called from onAttachedToWindow, onInitialized and startRotationAnim; it adds children
        // only when there are none and the size is known.
        if (isAddedView().not()) {
            initView()//如果还没有addView就执行一次
        }
    }

    private fun hideView() {
        tvTitle.visibility = GONE
        ivIndicate.visibility = GONE
    }

    /******************************************
     * SmartRefreshLayout Header
     */
    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the header move along with the dragged content.
        return SpinnerStyle.Translate
    }

    override fun onInitialized(kernel: RefreshKernel, maxDragHeight: Int, headerHeight: Int) {
        checkAddedView()
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, headerHeight: Int, extendHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, headerHeight: Int, extendHeight: Int) {
        startRotationAnim()
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        stopRotationAnim()
        // Example: title "Done" with finishDelayMs 800 returns 800, and an empty title returns
        // 300. A title of only spaces is not empty, so it counts as set.
        return if (!TextUtils.isEmpty(title)) finishDelayMs else DEFAULT_HEADER_FINISH_DELAY_MS
    }

    //不支持水平拖动
    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
       
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    //<editor-fold desc=Logic>
    //旋转动画
    protected fun startRotationAnim() {
        checkAddedView()
        LogUtils.trace(logTag, "startRotationAnim()")
        // Cancelling first keeps a repeated onStartAnimator from stacking two rotations on the
        // same image.
        rotationAnimStream?.cancelAnimations()
        // One linear turn per DEFAULT_ROTATION_MS; a repeat count of -1 keeps it going until it is
        // cancelled.
        rotationAnimStream = ViewAnimStream.create()
                .duration(DEFAULT_ROTATION_MS)
                .interpolator(LinearInterpolator())
                .target(ivIndicate)
                .rotation(0f, 359f)
                .repeatCount(-1)
                .onAnimationStart { _, _ ->
                    ivIndicate.setImageResource(indicateLoadingImageResource)
                }
                .build()
        rotationAnimStream?.startAnimations()
    }


    private fun stopRotationAnim() {
        LogUtils.trace(logTag, "stopRotationAnim()")
        // The image stays at its current angle and keeps the loading drawable until something else
        // resets it.
        rotationAnimStream?.cancelAnimations()
        rotationAnimStream = null
    }
//</editor-fold>
}
