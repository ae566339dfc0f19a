/*
 * Base class for a floating ad badge that is laid into `viewModel.attachView`. `initLayout` places
 * it at a corner taken from the ad's location data, or at the side and height saved from the last
 * drag. It then wires the close, click and drag-snap callbacks. `loadImage` fetches the icon and,
 * on success, sets the watermark and shows a one-time Lottie guide; `startRealShowAnim` and
 * `innerRealHide` fade the icon in and out. `viewModel` and `controller` must be set before any of
 * this runs, and subclasses build the views in `createFloatView`. `leftSide` is the side chosen at
 * layout time, while `leftPosition` tracks where the badge sits now.
 */
package com.cyvetec.ad.controller.biz.floatad

import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cyvetec.ad.helper.AdImageBizTypeUtil
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ad.helper.TouchEventPoint
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.ad.utils.AdUtils
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.gone
import com.cyvetec.library.businessbase.util.visible
import com.cyvetec.library.image.callback.KKImageLoadCallback
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.library.ui.toolbar.KKToolBar
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper

/**
 * 浮标广告 UI 基础实现
 */
abstract class BaseFloatAdView : IFloatAdViewOperation {
    /**
     * Must be assigned before `initLayout`, `loadImage` or any show/hide call, since all of them
     * read it without a check.
     */
    lateinit var viewModel: FloatAdViewModel

    /**
     * Read only in `hideFloatAd`, where it records the hidden state.
     */
    lateinit var controller: InfiniteIFloatAdViewController

    /**
     * Holds the running show animation from `startRealShowAnim`, so `innerRealHide` can cancel it;
     * the animation's end callback resets it to null.
     */
    private var animStream: ViewAnimStream? = null

    /**
     * 广告是否在页面左侧
     */
    private var leftSide = false

    /**
     * 当前位置是否在左侧
     */
    private var leftPosition = false

    /**
     * 广告是否在页面底部
     */
    private var bottomSide = false

    /**
     * 浮标根布局
     */
    lateinit var rootView: DraggableView

    /**
     * 广告图标
     */
    lateinit var imageIcon: KKSimpleDraweeView

    /**
     * 广告水印
     */
    lateinit var adWaterMark: TextView

    /**
     * 关闭按钮
     */
    lateinit var closeIcon: View

    /**
     * 首次展示的引导动画
     */
    private var guideView: LottieAnimationView? = null

    /**
     * 点击触摸回调
     */
    var onTouchCallback: ((TouchEventPoint) -> Unit)? = null

    /**
     * 点击关闭按钮回调
     */
    var onCloseClick: (() -> Unit)? = null

    /**
     * 开始隐藏时的回调
     */
    private var onHideStart: (() -> Unit)? = null

    /**
     * 浮标左右间距
     */
    var sideMargin: Int = ResourcesUtils.dpToPx(10)
        /**
         * Readable by others but written only here and in `initLayout`, which replaces the 10 dp
         * default with the ad's first coordinate.
         */
        private set

    /**
     * 上下边距
     */
    private var verticalMargin: Int = ResourcesUtils.dpToPx(10)

    /**
     * Called with null by the show animation when it ends, so a later hide does not cancel a
     * finished stream.
     */
    fun setAnimStream(stream: ViewAnimStream?) {
        animStream = stream
    }

    /**
     * Updated by the drag snap callback; `isPositionChanged` and `getSlideDirection` read it.
     */
    fun setLeftPosition(isLeft: Boolean) {
        leftPosition = isLeft
    }

    /**
     * The callback fires at the start of every `innerRealHide`, before any visibility change, with
     * or without animation.
     */
    fun setOnHideStart(callback: (() -> Unit)?) {
        onHideStart = callback
    }

    /**
     * Only configures an alpha step on the given stream and never starts it; the caller must start
     * the stream. A null view adds nothing. `onEnd` is skipped once the activity is gone, so it
     * cannot touch dead views.
     */
    protected fun withAlphaAnim(
        viewAnimStream: ViewAnimStream,
        view: View?,
        from: Float,
        to: Float,
        duration: Long = 250,
        onEnd: (() -> Unit)? = null
    ) {
        if (view == null) return
        viewAnimStream.target(view)
            .alpha(from, to).onAnimationEnd { _, _ ->
                if (!Utility.isActivityGone(viewModel.activity)) {
                    onEnd?.invoke()
                }
            }
            .duration(duration)
    }

    /**
     * Adds a decelerating width change from `from` to `to` pixels; like the alpha helper, it does
     * not start the stream and drops `onEnd` when the activity is gone.
     */
    protected fun withWidthAnim(
        viewAnimStream: ViewAnimStream,
        view: View?,
        from: Int,
        to: Int,
        duration: Long = 250,
        onEnd: (() -> Unit)? = null
    ) {
        if (view == null) return
        viewAnimStream.target(view)
            .interpolator(DecelerateInterpolator())
            .onAnimationEnd { _, _ ->
                if (!Utility.isActivityGone(viewModel.activity)) {
                    onEnd?.invoke()
                }
            }
            .width(from, to)
            .duration(duration)
    }

    /**
     * Adds a decelerating horizontal translation with no end callback; nothing happens for a null
     * view.
     */
    protected fun animateDecelerate(
        viewAnimStream: ViewAnimStream,
        view: View?,
        from: Float,
        to: Float,
        duration: Long
    ) {
        if (view == null) return
        viewAnimStream.target(view)
            .interpolator(DecelerateInterpolator())
            .translationX(from, to)
            .duration(duration)
    }

    /**
     * 返回滑动方向
     */
    protected fun getSlideDirection(): Int {
        // Gives -1 when the badge currently sits on the left and 1 on the right, so callers can
        // multiply a distance by it to slide toward the nearest edge.
        return if (leftPosition) {
            -1
        } else {
            1
        }
    }

    /**
     * The result follows the location code: 1 or 3 (top corners in `initLayout`) give true at
     * once. 2 or 4 (bottom corners) give true unless the soft keyboard is showing. A null or any
     * other code gives false.
     */
    override fun shouldSkipShow(): Boolean {
        val location = viewModel.adModel.getAdLocation()?.estimateImpressionLocation
        // 顶部位置直接展示，不考虑键盘逻辑
        if (location == 1 || location == 3) return true
        if (location == 2 || location == 4) {
            if (KKSoftKeyboardHelper.isKeyboardShowing(viewModel.activity)) {
                LogUtils.trace(TAG, "当前浮标广告 ${viewModel.pos}，因为键盘显示， 不展示～")
                return false
            }
            return true
        }
        return false
    }

    /**
     * Must run before `loadImage` and the show methods, because it attaches the container and sets
     * up the views those methods use.
     */
    override fun initLayout() {
        val pageModel = viewModel.adModel.getAdLocation()
        // The first coordinate is the side margin in dp, defaulting to 10. Example: coords [16,
        // 30] gives `sideMargin = dpToPx(16)` and, when no side was saved, `verticalMargin =
        // dpToPx(30)`.
        val seaLevel = pageModel?.coords?.getOrNull(0) ?: 10
        sideMargin = ResourcesUtils.dpToPx(seaLevel)

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // A saved side from an earlier drag overrides the location code. The badge is
            // top-aligned on that side with no vertical margin, because its saved y is applied
            // after attaching. In this branch `bottomSide` keeps its false default.
            if (KvManager.getDefaultOperation().contains(KEY_POS_SIDE)) {
                leftSide = KvManager.getDefaultOperation().getBoolean(KEY_POS_SIDE, false)
                if (leftSide) {
                    setMargins(sideMargin, 0, 0, 0)
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                } else {
                    setMargins(0, 0, sideMargin, 0)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }
            } else {
                // Top corners add the toolbar height to the vertical margin. Bottom corners add
                // `dpToPx(92)` to the bottom margin. A code outside 1–4 adds no alignment rules
                // and leaves `leftSide` false.
                verticalMargin = ResourcesUtils.dpToPx(pageModel?.coords?.getOrNull(1) ?: 10)
                when (pageModel?.estimateImpressionLocation) {
                    1 -> {
                        leftSide = true
                        bottomSide = false
                        AdLogger.info(TAG, "添加view到左上角。")
                        setMargins(sideMargin, verticalMargin + KKToolBar.getToolBarHeight(), 0, 0)
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }

                    2 -> {
                        leftSide = true
                        bottomSide = true
                        AdLogger.info(TAG, "添加view到左下角。")
                        setMargins(
                            sideMargin,
                            0,
                            0,
                            verticalMargin + ResourcesUtils.dpToPx(72 + 20)
                        )
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }

                    3 -> {
                        leftSide = false
                        bottomSide = false
                        AdLogger.info(TAG, "添加view到右上角。")
                        setMargins(0, verticalMargin + KKToolBar.getToolBarHeight(), sideMargin, 0)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    }

                    4 -> {
                        leftSide = false
                        bottomSide = true
                        AdLogger.info(TAG, "添加view到右下角。")
                        setMargins(
                            0,
                            0,
                            sideMargin,
                            verticalMargin + ResourcesUtils.dpToPx(72 + 20)
                        )
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                }
            }
        }
        // Both flags start equal, so `isPositionChanged` is false until a snap lands on the other
        // side.
        leftPosition = leftSide
        // `createFloatView` must assign `rootView`, `imageIcon`, `adWaterMark` and `closeIcon`;
        // these are lateinit and are read right after.
        val container = createFloatView(viewModel, leftPosition)
        viewModel.attachView.addView(container, params)

        // The keys are fixed constants in shared storage, so every float ad instance restores the
        // same saved height.
        if (KvManager.getDefaultOperation().contains(KEY_POS_Y)) {
            // 恢复上次拖动后的纵向位置
            container.y = KvManager.getDefaultOperation().getFloat(KEY_POS_Y, -1f)
        }

        // Closing hides at once, without the fade, and only then notifies the listener.
        closeIcon.setOnClickListener {
            hideFloatAd(false)
            onCloseClick?.invoke()
        }

        // Click binding is set before the drag callback; the drag view decides how taps and drags
        // are told apart.
        bindRootClick()
        // 设置移动范围
        rootView.setVerticalBounds(KKToolBar.getToolBarHeight(), ResourcesUtils.dpToPx(72 + 20))
        // 拦截拖拽移动的回调
        rootView.setCallBack(object : DraggableView.RemovableCallBack {
            // After a snap, the new side is recorded and passed to the subclass. Side and y are
            // committed together, so the next `initLayout` restores both. `leftSide` is not
            // updated here, so it keeps the side chosen at layout time.
            override fun onSnapped(isLeft: Boolean, y: Float) {
                setLeftPosition(isLeft)
                onSideChanged(isLeft)
                KvManager.getDefaultOperation().putBoolean(KEY_POS_SIDE, isLeft)
                    .putFloat(KEY_POS_Y, y)
                    .commit()
            }

            // The first drag lets the subclass react and removes the guide for good.
            override fun onDragStart() {
                onDragRemoved()
                dismissGuide()
            }
        })
    }

    /**
     * Writing the flag, not only hiding the view, stops `showGuide` from ever creating the guide
     * again.
     */
    private fun dismissGuide() {
        guideView?.visibility = View.GONE
        KvManager.getDefaultOperation().putBoolean(KEY_NEW_GUIDE, true)
    }

    /**
     * 首次展示引导动画
     */
    private fun showGuide() {
        // The key's presence, not its value, means the guide was already shown.
        if (KvManager.getDefaultOperation().contains(KEY_NEW_GUIDE)) {
            guideView?.visibility = View.GONE
            return
        }
        // The flag is stored before the animation is built, so the guide plays at most once even
        // if this method runs again.
        KvManager.getDefaultOperation().putBoolean(KEY_NEW_GUIDE, true)
        guideView = LottieAnimationView(viewModel.activity)
        guideView?.setAnimation("anim/ad_float_guide.json")
        guideView?.repeatCount = 0

        // This cast requires `rootView` to sit in a RelativeLayout, which its margins are read
        // from.
        val rl = rootView.layoutParams as RelativeLayout.LayoutParams
        // The guide is 111 dp wide and 72 dp tall and is left-aligned with the view whose id is
        // `view_ad_pos_8_rlt`.
        val width = ResourcesUtils.dpToPx(75 + 36)
        val height = ResourcesUtils.dpToPx(56 + 16)
        val p = RelativeLayout.LayoutParams(width, height)
        p.addRule(RelativeLayout.ALIGN_LEFT, R.id.view_ad_pos_8_rlt)
        // At the bottom, the guide's bottom margin is `rl.bottomMargin` minus 72 dp plus 11 dp.
        // Example at density 1: 120 - 72 + 11 = 59 px. Otherwise it sits below that view, pulled
        // up 11 dp by a negative top margin.
        if (bottomSide) {
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            p.setMargins(
                0,
                0,
                0,
                rl.bottomMargin - ResourcesUtils.dpToPx(56 + 16) - ResourcesUtils.dpToPx(-11)
            )
        } else {
            p.addRule(RelativeLayout.BELOW, R.id.view_ad_pos_8_rlt)
            p.setMargins(
                0,
                ResourcesUtils.dpToPx(-11),
                0,
                0
            )
        }
        // The guide is added to the same parent as the badge, not inside it, so `removeViews` must
        // remove it separately.
        viewModel.attachView.addView(guideView, p)
        guideView?.playAnimation()
    }

    /**
     * 位置是否改变
     */
    fun isPositionChanged(): Boolean {
        // True once a snap has moved the badge to the side opposite the one chosen in
        // `initLayout`.
        return leftSide != leftPosition
    }

    /**
     * A tap hides with the fade and then reports a fresh `TouchEventPoint`; no touch coordinates
     * are filled in here.
     */
    private fun bindRootClick() {
        rootView.setOnClickListener {
            hideFloatAd(true)
            val point = TouchEventPoint()
            onTouchCallback?.invoke(point)
        }
    }

    /**
     * Cancelling and clearing the show stream first stops the fade-in from working against the
     * hide.
     */
    override fun innerRealHide(withAnimation: Boolean) {
        animStream?.cancel()
        animStream = null
        // 通知开始隐藏
        onHideStart?.invoke()
        if (!withAnimation) {
            LogUtils.trace(TAG, "rootView 隐藏----noAnimation pos=${viewModel.pos}")
            rootView.visibility = View.GONE
            guideView?.visibility = View.GONE
            return
        }
        // Only `imageIcon` fades; `rootView` and the guide are hidden when the fade ends, unless
        // the activity is gone. This stream is not stored, so it is not cancelled by a later show.
        ViewAnimStream.newInstance().target(imageIcon)
            .alpha(1f, 0f)
            .duration(600L)
            .onAnimationEnd { _, _ ->
                if (!Utility.isActivityGone(viewModel.activity)) {
                    LogUtils.trace(TAG, "rootView 隐藏---withAnimation pos=${viewModel.pos}")
                    rootView.visibility = View.GONE
                    guideView?.visibility = View.GONE
                }
            }
            .start()
    }

    /**
     * The controller's state is marked hidden before the views change, whatever caused the hide.
     */
    override fun hideFloatAd(withAnimation: Boolean) {
        LogUtils.trace(TAG, "其它原因：导致隐藏浮标")
        controller.floatAdState.onHidden()
        innerRealHide(withAnimation)
    }

    override fun showView() {
        // Setting alpha to 1 here is immediately followed by the fade-in, which starts the icon
        // from 0 again.
        rootView.visibility = View.VISIBLE
        LogUtils.trace(TAG, "rootView 显示----RE_SHOW pos=${viewModel.pos}")
        imageIcon.alpha = 1f
        startRealShowAnim()
        LogUtils.trace(TAG, "当前浮标广告 ${viewModel.pos} 真正展示")
    }

    /**
     * With no image URL nothing happens, and `callback` is never called.
     */
    override fun loadImage(callback: KKImageLoadCallback) {
        // 加载浮标图片
        viewModel.adModel.getImageUrl()?.let { imageUrl ->
            rootView.visibility = View.VISIBLE
            val request = KKImageRequestBuilder.create(true)
                .setUriFromString(imageUrl)
                .setScaleType(KKScaleType.CENTER_CROP)
                .setTag(AdImageBizTypeUtil.buildKey("float_view"))
                .setCacheKey("ComicPage")
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .setSkipSuffixResolve(AdUtils.isAnimatedImageUrl(imageUrl))
                .setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setCropTop(UIUtil.dpToPx(115f))
                .setCropLeft(UIUtil.dpToPx(115f))
                .setProgressive(viewModel.adModel.progressive)
                .setCallback(CallbackUtil.contextProxy(object : KKImageLoadCallbackAdapter() {
                    // The callback is wrapped with `contextProxy` bound to the activity, and here
                    // it updates the views before forwarding to the caller.
                    override fun onImageSet(
                        isCache: Boolean,
                        info: KKImageInfo?,
                        information: KKAnimationInformation?
                    ) {
                        super.onImageSet(isCache, info, information)
                        closeIcon.visibility = View.VISIBLE
                        // The watermark shows when the ad needs one, or else when the position
                        // meta has a programmatic value. It is hidden only when both are absent.
                        if (viewModel.adModel.adModel?.needWaterMark() != true) {
                            if (viewModel.adModel.posMetaModel?.programmatic == null) {
                                gone(adWaterMark)
                            } else {
                                visible(adWaterMark)
                            }
                        } else {
                            visible(adWaterMark)
                        }
                        showGuide()
                        callback.onImageSet(isCache, info, information)
                    }

                    // A failure hides the badge and the guide but is not forwarded to `callback`.
                    // `rootView` alpha is reset to 1 so a later show starts opaque.
                    override fun onFailure(throwable: Throwable?) {
                        super.onFailure(throwable)
                        AdLogger.error(TAG, "当前浮标广告 图片加载失败。${throwable?.message}")
                        rootView.visibility = View.GONE
                        guideView?.visibility = View.GONE
                        rootView.alpha = 1f
                    }
                }, viewModel.activity))
            request.display(imageIcon)
        }
    }

    /**
     * The fade runs on `imageIcon` only. Its start callback makes `rootView` opaque and visible,
     * or the fading icon would stay invisible under a hidden or transparent parent.
     */
    override fun startRealShowAnim() {
        animStream = ViewAnimStream.newInstance().target(imageIcon)
            .alpha(0f, 1f)
            .duration(600L)
            .onAnimationStart { anim, _ ->
                if (rootView.alpha == 0f) {
                    rootView.alpha = 1f
                }
                rootView.visibility = View.VISIBLE
            }
            .onAnimationEnd { _, _ ->
                if (!Utility.isActivityGone(viewModel.activity)) {
                    rootView.visibility = View.VISIBLE
                    LogUtils.trace(TAG, "rootView 显示--startRealShowAnim---- pos=${viewModel.pos}")
                }
                setAnimStream(null)
            }
            .build()
        animStream?.start()
    }

    /**
     * 当开始拖动时调用
     */
    abstract fun onDragRemoved()

    /**
     * 当左右位置变化时调用
     */
    abstract fun onSideChanged(isLeft: Boolean)

    /**
     * 创建UI
     */
    abstract fun createFloatView(viewModel: FloatAdViewModel, isLeft: Boolean): ViewGroup

    /**
     * These keys live in the default key-value storage, so the saved side, height and guide flag
     * are shared by all float ads.
     */
    companion object {
        private const val TAG = "InfiniteFloatAdController"

        /**
         * 最后一次移动到的右边或是左边
         */
        private const val KEY_POS_SIDE = "ad_float_is_left"
        /**
         * Stores the container's y in pixels after a snap; it is read only when the key exists, so
         * the -1 default never applies.
         */
        private const val KEY_POS_Y = "ad_float_y"
        /**
         * Presence of this key marks the drag guide as already shown.
         */
        private const val KEY_NEW_GUIDE = "ad_float_new_guide"
    }

    /**
     * Removals are posted to the parent's message queue rather than run at once. The guide is
     * removed only if it was created.
     */
    override fun removeViews() {
        viewModel.attachView.post {
            viewModel.attachView.removeView(rootView)
        }
        guideView?.let {
            viewModel.attachView.post {
                viewModel.attachView.removeView(guideView)
            }
        }
    }
}
