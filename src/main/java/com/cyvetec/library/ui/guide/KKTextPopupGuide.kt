/*
 * Shows a text guide popup over an activity's content view, pointing at an anchor view. The
 * chained setters write into a lazily built view generator, so they must run before show() reads
 * it. show() generates the view, hooks up clicks and detach handling, and fades it in. When a
 * duration is set it also schedules removal. If anchor tracking is on, a Choreographer loop
 * re-checks the anchor each frame and re-lays out the popup when the arrow point moves. That loop
 * depends on the weak view reference, suspendCount and lastAnchorPoint.
 */
package com.cyvetec.library.ui.guide

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.ui.R
import com.cyvetec.library.view.exposure.aop.ViewExposureAop
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import java.lang.ref.WeakReference

/**
 * KKTextPopupGuide
 */
class KKTextPopupGuide private constructor(guideText: String) {
    /**
     * 绘制模式
     */
    enum class DrawMode {
        STRICT,
        AUTO
    }

    /**
     * 指示方向
     *
     * Popup 相对 anchor 的方向
     */
    enum class Direction {
        ABOVE,
        BELOW,
        LEFT,
        RIGHT
    }

    /**
     * 偏移的起始点
     */
    enum class OffsetStartPoint {
        LEFT, RIGHT
    }

    /**
     * 皮肤
     *
     * 内置两套皮肤
     */
    enum class Skin(
        val horizontalResourceSet: List<Int>,
        val verticalResourceSet: List<Int>,
        val textColor: Int,
        val moreButtonColor: Int,
        val closeButtonRes: Int
    ) {
        LIGHT(
            horizontalResourceSet = listOf(
                R.drawable.ic_kk_text_pop_up_guide_skin_light_horizontal_left,
                R.drawable.ic_kk_text_pop_up_guide_skin_light_horizontal_middle,
                R.drawable.ic_kk_text_pop_up_guide_skin_light_horizontal_right
            ),
            verticalResourceSet = listOf(
                R.drawable.ic_kk_text_pop_up_guide_skin_light_vertical_top,
                R.drawable.ic_kk_text_pop_up_guide_skin_light_vertical_middle,
                R.drawable.ic_kk_text_pop_up_guide_skin_light_vertical_bottom
            ),
            textColor = Color.parseColor("#333333"),
            moreButtonColor = Color.parseColor("#FFBA15"),
            closeButtonRes = R.drawable.ic_kk_text_pop_up_guide_close_light
        ),
        DARK(
            horizontalResourceSet = listOf(
                R.drawable.ic_kk_text_pop_up_guide_skin_dark_horizontal_left,
                R.drawable.ic_kk_text_pop_up_guide_skin_dark_horizontal_middle,
                R.drawable.ic_kk_text_pop_up_guide_skin_dark_horizontal_right
            ),
            verticalResourceSet = listOf(
                R.drawable.ic_kk_text_pop_up_guide_skin_dark_vertical_top,
                R.drawable.ic_kk_text_pop_up_guide_skin_dark_vertical_middle,
                R.drawable.ic_kk_text_pop_up_guide_skin_dark_vertical_bottom
            ),
            textColor = Color.WHITE,
            moreButtonColor = Color.parseColor("#FDE23D"),
            closeButtonRes = R.drawable.ic_kk_text_pop_up_guide_close_dark
        )
    }

    /**
     * Created on first use with the guide text; every configuration setter writes into this one
     * generator, and show() reads it.
     */
    private val generator by lazy { KKTextPopupGuideViewGenerator(guideText) }
    /**
     * Held weakly so this object does not keep the popup alive. It is cleared on detach, which
     * also ends the frame loop.
     */
    private var generatedViewRef: WeakReference<View>? = null
    private var dismissListener: (() -> Unit)? = null
    private var clickListener: ((KKTextPopupGuide) -> Unit)? = null
    private var dismissOnTouch: Boolean = false
    /**
     * 弹窗是否需要跟踪 anchor 位置变化
     */
    private var trackAnchor: Boolean = false
    /**
     * A copy of the arrow point the layout was last applied for. It starts null, so the first
     * tracking check always re-applies layout params.
     */
    private var lastAnchorPoint: Point? = null

    /**
     * Re-posts itself every frame while the popup exists and suspendCount is zero. Once either
     * check fails, the loop stops until scheduleFrameCallback is called again, for example from
     * updateSuspendCount.
     */
    private val frameCallback: Choreographer.FrameCallback by lazy {
        object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                val needRunLoop = generatedViewRef?.get() != null
                if (!needRunLoop) return
                if (suspendCount != 0) return
                checkAnchorPositionChanged()
                scheduleFrameCallback()
            }
        }
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to get an instance.
         */
        fun create(guideText: String) = KKTextPopupGuide(guideText)
    }

    /**
     * 箭头偏移
     */
    fun setArrowOffset(rightOffset: Int) = apply { generator.setLeftCornerImageRes(rightOffset) }

    /**
     * 配置 Guide 特殊状态
     */
    fun configureVisibility(showClose: Boolean, onCloseClick: (() -> Unit)? = null) = apply {
        generator.setShowClose(showClose)
        generator.onCloseClick = onCloseClick
    }

    /**
     * 设置 anchor
     *
     * trackAnchor 为 true 时，每帧检查 anchor 位置，位置变化时同步校正 Popup
     */
    fun setAnchor(anchor: View, trackAnchor: Boolean = false) = apply {
        // trackAnchor is read only in scheduleFrameCallback, so it must be set before show() for
        // tracking to start.
        generator.anchorRef = WeakReference(anchor)
        this.trackAnchor = trackAnchor
    }

    /**
     * 设置 arrowPoint 坐标
     */
    fun setOffset(xOffset: Int, yOffset: Int) = apply {
        generator.arrowPoint.x = xOffset
        generator.arrowPoint.y = yOffset
    }

    /**
     * 设置指示方向
     */
    fun setDirection(direction: Direction) = apply {
        generator.direction = direction
    }

    /**
     * 设置偏移方向
     *
     * 如需要 box 偏向 anchor 左边或右边 请使用此函数
     *
     * @param start 偏移起始点
     */
    fun setStartPoint(start: OffsetStartPoint, offset: Int) = apply {
        generator.offsetStartPoint = start
        generator.offset = offset
    }

    /**
     * 设置视图主题
     */
    fun setSkin(skin: Skin) = apply { generator.skin = skin }

    /**
     * 自身消失时调用的回调
     */
    fun setOnDismiss(onDismiss: () -> Unit) = apply { dismissListener = onDismiss }

    /**
     * With true, a tap on the guide removes it.
     */
    fun setDismissOnTouch(dismissOnTouch: Boolean) = apply { this.dismissOnTouch = dismissOnTouch }

    /**
     * 设置绘制模式
     */
    fun setDrawMode(drawMode: DrawMode) {
        // Returns Unit, unlike the other setters, so this call cannot be chained further.
        generator.drawMode = drawMode
    }

    /**
     * 移除 Guide 视图，参数为 true 时带渐隐动画
     */
    fun setGuideVisible(visible: Boolean) {
        // Does nothing if the popup was never shown or has already detached.
        val target = generatedViewRef?.get() ?: return

        if (visible) GuideViewInjector.uninjectWithFadeAnim(target)
        else GuideViewInjector.remove(target)
    }

    fun show(activity: Activity, duration: GuideDuration) {
        // Returns without showing when the activity is destroyed.
        if (ActivityUtils.isActivityDestroyed(activity)) return
        // The non-null cast throws if the content view is not found.
        val content = ViewExposureAop.findExposureView(activity, android.R.id.content,
            "com.cyvetec.library.ui.guide.KKTextPopupGuide : show : (Landroid/app/Activity;Lcom/cyvetec/library/ui/guide/GuideDuration;)V"
        ) as ViewGroup
        val contentWidth = content.width
        val contentHeight = content.height

        // Default drawing mode: for example, BELOW with no draw mode and no start point becomes
        // AUTO. LEFT or RIGHT, or any call that set a start point, leaves drawMode unchanged.
        if (generator.drawMode == null &&
            (generator.direction == Direction.ABOVE || generator.direction == Direction.BELOW) &&
            generator.offsetStartPoint == null
        ) {
            generator.drawMode = DrawMode.AUTO
        }

        // Passes updateSuspendCount so the generator can pause and resume anchor tracking.
        val guideView = generator.generate(activity, content, ::updateSuspendCount)
        guideView.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            this@KKTextPopupGuide.clickListener?.invoke(this)
            // With dismissOnTouch set, the click listener runs first and then the popup fades out.
            if (dismissOnTouch) {
                GuideViewInjector.uninjectWithFadeAnim(guideView)
            }
            TrackAspect.onViewClickAfter(it)
        }
        guideView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            // Runs however the view is removed (timeout, tap, setGuideVisible or the activity
            // going away), so the dismiss listener fires once per detach.
            override fun onViewDetachedFromWindow(v: View) {
                dismissListener?.invoke()
                generatedViewRef = null
            }

        })
        generatedViewRef = WeakReference(guideView)

        val layoutParams = generator.createLayoutParams(guideView, contentWidth, contentHeight)
        // The removal timer is posted inside the callback handed to the injector. A duration of
        // zero or less schedules nothing, so the popup stays until something else removes it.
        GuideViewInjector.injectWithFadeAnim(activity, guideView, layoutParams, {
            if (duration.durationMillis > 0) {
                generatedViewRef?.get()?.postDelayed({
                    // The timed removal is skipped if the activity is already finishing.
                    if (!activity.isFinishing) {
                        GuideViewInjector.uninjectWithFadeAnim(guideView)
                    }
                }, duration.durationMillis)
            }
        })

        // Starts the tracking loop only when trackAnchor is true and nothing has suspended it.
        scheduleFrameCallback()
    }

    private var suspendCount = 0
    /**
     * Reschedules only on a change to zero. For example, going from 2 to 0 restarts the loop,
     * while 0 to 0 does nothing, which avoids posting the same callback twice.
     */
    private fun updateSuspendCount(newSuspendCount: Int) {
        val oldSuspendCount = suspendCount
        suspendCount = newSuspendCount
        if (newSuspendCount != oldSuspendCount && newSuspendCount == 0) {
            scheduleFrameCallback()
        }
    }

    private fun scheduleFrameCallback() {
        // Both conditions are checked here as well as in the callback, so a suspended or untracked
        // popup never posts a frame.
        if (trackAnchor && suspendCount == 0) {
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }
    }

    /**
     * Bails out quietly if the anchor, the popup, the Activity context or the content view is
     * gone. Later frames still run, because the callback re-posts itself whenever the view is
     * alive.
     */
    private fun checkAnchorPositionChanged() {
        // 验证 anchor 是否仍然存活
        val anchorView = generator.anchorRef?.get() ?: return

        // 验证 box 是否仍然存活
        val guideView = generatedViewRef?.get() ?: return

        // 验证 context 是否仍然存活
        val context = anchorView.context as? Activity ?: return

        val content = ViewExposureAop.findExposureView(context, android.R.id.content,
            "com.cyvetec.library.ui.guide.KKTextPopupGuide : checkAnchorPositionChanged : ()V"
        ) as ViewGroup? ?: return

        // 再次更新 arrowPoint 数据
        generator.updateArrowPoint(content)

        // Point equality compares x and y. A copy is stored so that later in-place changes to
        // arrowPoint are detected as changes rather than mirrored.
        if (generator.arrowPoint != lastAnchorPoint) {
            val newPopupView = generator.createLayoutParams(guideView, content.width, content.height)
            guideView.layoutParams = newPopupView
            lastAnchorPoint = Point(generator.arrowPoint.x, generator.arrowPoint.y)
        }
    }

    /**
     * 挂载到某个 View
     *
     * 具体定义参阅 [setAnchor], 与 setAnchor 几乎等价
     *
     * @return 构建器
     */
    fun anchorTo(poseAsView: View) = setAnchor(poseAsView)
}
