/*
 * Draws a retry or loading overlay on top of a CompatSimpleDraweeView after its image load fails
 * or is restarted, and turns taps on that overlay into a reload or a forwarded click. As a Fresco
 * ControllerListener it gets load callbacks, stores the result in state and invalidates the owner
 * view. handleImageState then paints the matching overlay on the canvas it is given. Drawing the
 * tips records a hit box in leftTop and rightBottom, which onTouchEvent reads later, so taps are
 * tested against the box from the last drawn failure overlay. Nothing is drawn unless
 * enableRetryLoad is true.
 */
package com.cyvetec.fresco.retry

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.cyvetec.fresco.stub.KKDraweeHierarchy
import com.cyvetec.fresco.view.CompatSimpleDraweeView
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.image.fresco.R
import com.cyvetec.library.image.request.param.RetryLoadParam
import kotlin.math.abs

/**
 * Description : 图片加载异常情况重新加载功能
 */
class ImageRetryLoadDrawer(var ownerView: CompatSimpleDraweeView): ControllerListener<ImageInfo> {

    companion object {
        const val TAG = "ImageLoadRetry"
    }

    /**
     * Width and height are read from the owner view on first use and then kept; every layout
     * calculation below works from these values.
     */
    private val width by lazy { ownerView.width }
    private val height by lazy { ownerView.height }
    /**
     * The tip text is fixed on first access, so it reflects retryLoadParam and width as they were
     * at that moment.
     */
    private val retryTips by lazy {
        getRetryTips(width)
    }


    private val screenWidth by lazy { ScreenUtils.getScreenWidth() }
    private val screenHeight by lazy { ScreenUtils.getScreenHeight() }


    /**
     * Background colour for both the failure and the loading overlay.
     */
    private val bgPaint: Paint by lazy {
        Paint().apply {
            color = ResourcesUtils.getColor(Global.getContext(), R.color.bg_image_retry)
        }
    }
    private val logoBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            Global.getContext().resources,
            R.drawable.kk_logo
        )
    }
    private val loadingBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            Global.getContext().resources,
            R.drawable.ic_loading_black_small
        )
    }
    private val retryBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            Global.getContext().resources,
            R.drawable.ic_retry
        )
    }
    /**
     * Plain paint shared by the logo and loading bitmap draws.
     */
    private val logoPaint: Paint = Paint()
    private val retryPaint: Paint by lazy {
        Paint().apply {
            color = ResourcesUtils.getColor(Global.getContext(), R.color.image_retry_tips)
            textSize = ResourcesUtils.spToPx(14).toFloat()
            isAntiAlias = true
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    /**
     * When false, handleImageState draws nothing and canHandleTouchEvent returns false.
     */
    var enableRetryLoad = false

    // 默认为一般状态
    private var state: ImageState = ImageState.NORMAL
    /**
     * Bounds of retryTips measured once with retryPaint; used for layout and for the fit check in
     * canTipsShow.
     */
    private val textBound: Rect by lazy {
        Rect().apply {
            retryPaint.getTextBounds(retryTips, 0, retryTips.length, this)
        }
    }
    /**
     * Supplies the tip key, the retry count and an extra retry action that runs on tap.
     */
    var retryLoadParam: RetryLoadParam? = null
    /**
     * Called with the owner view when a tap asks for a reload, after any retry action from
     * retryLoadParam.
     */
    var loadProxy: ((CompatSimpleDraweeView) -> Unit)? = null
    /**
     * Spinner angle in degrees, advanced on loading frames and reset to zero in every other state.
     */
    var rotate = 0f

    /**
     * Dispatches on the load state: failure draws background, logo and tips; loading draws a
     * spinning icon and schedules the next frame; normal draws nothing.
     */
    fun handleImageState(canvas: Canvas) {
        if (!enableRetryLoad) return
        when (state) {
            ImageState.FAIL -> {
                rotate = 0f // 复原状态
                showRetry(canvas)
            }
            // Each frame adds 10 degrees and posts an invalidate 50 ms later, so one turn takes 36
            // frames, about 1.8 s; the loop ends once state leaves LOADING.
            ImageState.LOADING -> {
                rotate += 10f
                showLoading(canvas)
                // 50ms 一刷新
                ownerView.postDelayed({ ownerView.invalidate() }, 50)
            }
            else -> {
                rotate = 0f // 复原状态
            }
        }

    }

    /**
     * Layers are drawn as background, logo, then tips inside one save/restore, so the translation
     * made in drawTips does not carry over to later drawing on this canvas.
     */
    private fun showRetry(canvas: Canvas) {
        if (LogUtils.isDebug) {
            LogUtils.trace(TAG,"showRetry: width： $width, height： $height")
        }
        // With no measured size there is nothing to lay out.
        if (width <= 0 || height <= 0) return
        canvas.save()
        drawBackground(canvas)
        drawLogo(canvas)
        drawTips(canvas)
        canvas.restore()
    }

    private fun drawTips(canvas: Canvas) {

        if (!canTipsShow()) return

        val fontMetricsInt = retryPaint.fontMetricsInt
        // Offset from the vertical centre of the glyph box to the baseline; e.g. top -30 and
        // bottom 8 give 38 / 2 - 8 = 11.
        val baseline = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom
        val tipWidth = retryPaint.measureText(retryTips)

        // 文字baseline
        val transitionY = baseline + textBound.height() / 2

        // 文字宽度加上间距和bitmap宽度
        val baseWidth = tipWidth + ResourcesUtils.dp2px(4) + retryBitmap.width

        // Centres the text, gap and icon row horizontally; e.g. width 600 and a 200 px row give
        // 200.
        val tipTransitionX = (width - baseWidth) / 2f

        //使得文字和 logo 正中间
        val tipTransitionY = if (canLogoShow()) {
            logoBitmap.height + getLogoTransitionY()
        } else {
            ((height - textBound.height()) / 2).toFloat()
        }

        if (LogUtils.isDebug) {
            LogUtils.trace(
                TAG,
                "drawTips: tipWidth is - > " + textBound.width() + ", viewWidth -> " + width + ", margin -> " + ResourcesUtils.dp2px(
                    4
                )
            )
            LogUtils.trace(
                TAG,
                "drawTips: tip transitionX $tipTransitionX, tipTransitionY -> $tipTransitionY, bitmap is - >${retryBitmap.width}, ${retryBitmap.height}"
            )
        }
        // The canvas is moved to the row's top left, so the text and icon below are placed
        // relative to it.
        canvas.translate(tipTransitionX, tipTransitionY)
        canvas.drawText(retryTips, 0f, transitionY.toFloat(), retryPaint)
        val matrix = Matrix()
        // The icon sits right of the text after a 4 dp gap and is raised by 4 dp.
        val offsetX = (textBound.width() + ResourcesUtils.dp2px(4)).toFloat()
        val offsetY = (-ResourcesUtils.dp2px(4)).toFloat()
        matrix.setTranslate(offsetX, offsetY)
        canvas.drawBitmap(retryBitmap, matrix, retryPaint)

        // The hit box runs from the row start to the icon's end; onTouchEvent widens it by 10 dp
        // on each side.
        leftTop = Pair(tipTransitionX, tipTransitionY)

        rightBottom = Pair(
            (tipTransitionX + textBound.width() + ResourcesUtils.dp2px(4) + retryBitmap.width),
            tipTransitionY + (retryBitmap.height + -(ResourcesUtils.dp2px(4)))
        )
    }

    /**
     * Places the logo so that logo, a 28 dp gap and the tips form one vertically centred block, or
     * centres the logo alone when tips are hidden; e.g. height 600, logo 100, text 40 and gap 84
     * px give (600 - 224) / 2 = 188, and the tips start at 288.
     */
    private fun getLogoTransitionY(): Float {
        if (!canLogoShow()) {
            return 0f
        }
        return if (canTipsShow()) {
            (height - (logoBitmap.height + textBound.height() + ResourcesUtils.dp2px(28))) / 2f
        } else {
            ((height - logoBitmap.height) / 2).toFloat()
        }
    }

    private fun drawLogo(canvas: Canvas) {
        if (!canLogoShow()) {
            return
        }

        val matrix = Matrix()
        val transitionX = (width - logoBitmap.width) / 2
        matrix.setTranslate(transitionX.toFloat(), this.getLogoTransitionY())
        LogUtils.trace(
            TAG,
            "drawLogo: transitionX $transitionX, logoTransitionY -> ${getLogoTransitionY()}, logo wh -> ${logoBitmap.width}, ${logoBitmap.height}"
        )
        canvas.drawBitmap(logoBitmap, matrix, logoPaint)
    }

    // 提示文案非空且高度放得下时才显示
    private fun canTipsShow(): Boolean {
        // Tips need non-empty text whose height is more than 4 dp smaller than the view's current
        // height.
        return !TextUtils.isEmpty(retryTips) &&
                (textBound.height() < (ownerView.height - ResourcesUtils.dp2px(4)))
    }

    /**
     * The logo shows only on views taller than 140 dp and wider than two sevenths of the screen;
     * integer division makes a 1080 px screen give 154 * 2 = 308 px.
     */
    private fun canLogoShow(): Boolean {
        return height > ResourcesUtils.dp2px(140) && width > screenWidth / 7 * 2
    }

    private fun drawBackground(canvas: Canvas) {
        val hierarchy: KKDraweeHierarchy = ownerView.hierarchy
        val radius = hierarchy.roundingParams.radius
        //设置背景
        val gradientColorCount = retryLoadParam?.getRetryCount() ?: 0
        if(gradientColorCount > 0) {
            bgPaint.color =  ResourcesUtils.getColor(null, R.color.bg_image_retry)
        }else {
            bgPaint.color =  ResourcesUtils.getColor(null, R.color.bg_image_retry)
        }
        // Fills the whole view with a rounded rectangle using the hierarchy's corner radius, so
        // the overlay follows the image's rounding.
        canvas.drawRoundRect(
            RectF(
                0f,
                0f,
                width.toFloat(),
                height.toFloat()
            ), radius, radius, bgPaint
        )
    }

    /**
     * True only while retry is enabled and the last load failed.
     */
    fun canHandleTouchEvent(): Boolean {
        return enableRetryLoad && this.state == ImageState.FAIL
    }

    /**
     * Draws the background and the loading icon centred, turned by rotate.
     */
    fun showLoading(canvas: Canvas) {
        canvas.save()
        drawBackground(canvas)
        val transitionX = (width - loadingBitmap.width) / 2
        val transitionY = (height - loadingBitmap.height) / 2
        val matrix = Matrix()
        matrix.postTranslate(
            transitionX.toFloat(),
            transitionY.toFloat()
        )
        // Rotating after translating turns the icon about its own centre in view coordinates, so
        // it spins in place.
        matrix.postRotate(
            rotate,
            (transitionX + loadingBitmap.width / 2).toFloat(),
            (transitionY + loadingBitmap.height / 2).toFloat()
        )
        canvas.drawBitmap(loadingBitmap, matrix, logoPaint)
        canvas.restore()
    }

    /**
     * Returns an empty string when RetryTipLevel gives no level for this width, the level's
     * default tips when no key is set, otherwise the key cut to maxTipLength; e.g. a 20 character
     * key with a limit of 8 keeps the first 8.
     */
    private fun getRetryTips(width: Int): String {

        val extraReasonKey = this.retryLoadParam?.getKey()
        val tipLevel = RetryTipLevel.getCurrentTipLevel(width) ?: return ""

        if (TextUtils.isEmpty(extraReasonKey)) {
            return tipLevel.defaultTips
        }
        extraReasonKey?.let {
            val targetLength = it.length.coerceAtMost(tipLevel.maxTipLength)
            return it.substring(0, targetLength)
        }

        return ""
    }

    /**
     * Press position from ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Set by a tap-triggered reload and cleared by the next onSubmit, so only user retries show
     * the spinner.
     */
    @Volatile
    var clickRetry: Boolean = false

    fun onTouchEvent(event: MotionEvent) {

        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            // A tap is an up within 10 dp of the down on both axes; inside the widened tips box it
            // reloads, elsewhere it goes to the nearest clickable view; with tips hidden it does
            // both.
            MotionEvent.ACTION_UP -> {
                val upX = event.x
                val upY = event.y
                if (LogUtils.isDebug) {
                    LogUtils.trace(
                        TAG,
                        "down区域： $downX, $downY, up区域： $upX, $upY" + ", leftTop: ${leftTop.first} , ${leftTop.second}, rightBottom: ${rightBottom.first}, ${rightBottom.second}"
                    )
                }
                // 移动距离过大则不视为点击
                if (abs(event.x - downX) > ResourcesUtils.dp2px(10) || abs(event.y - downY) >= ResourcesUtils.dp2px(
                        10
                    )
                ) {
                    if (LogUtils.isDebug) {
                        LogUtils.trace(TAG,  "不符合点击要求～")
                    }
                    return
                }
                //判断落在提示框和点击热区
                if (canTipsShow()) {

                    // 重试热区
                    if (upX > (leftTop.first - ResourcesUtils.dp2px(10)) && upX < (rightBottom.first + ResourcesUtils.dp2px(
                            10
                        ))
                        && upY > (leftTop.second - ResourcesUtils.dp2px(10)) && upY < (rightBottom.second + ResourcesUtils.dp2px(
                            10
                        ))
                    ) {
                        reloadFromClick()
                        if (LogUtils.isDebug) {
                            LogUtils.trace(TAG, "符合重试刷新～")
                        }
                    } else {
                        if (LogUtils.isDebug) {
                            LogUtils.trace(TAG, "符合点击跳转～")
                        }
                        performClick()
                    }
                } else {
                    // 触发重试逻辑
                    if (LogUtils.isDebug) {
                        LogUtils.trace(TAG, "符合点击跳转～")
                    }
                    reloadFromClick()
                    performClick()
                }
            }
            else -> {

            }
        }
    }

    /**
     * Marks the reload as user triggered, then runs the retry action from retryLoadParam and then
     * loadProxy.
     */
    private fun reloadFromClick() {
        clickRetry = true
        retryLoadParam?.let {
            it.getRetryAction()?.invoke()
        }
        loadProxy?.invoke(ownerView)
    }

    /**
     * Walks up from the owner view through View parents and clicks the first one with a click
     * listener; it stops at the first parent that is not a View.
     */
    private fun performClick() {
        var vew: View? = ownerView
        while (vew != null) {
            //如果父view 有点击事件，则执行点击事件
            if (vew.hasOnClickListeners()) {
                vew.performClick()
                break
            }
            vew = if (vew.parent is View) {
                vew.parent as View
            } else {
                null
            }
        }
    }


    /**
     * Corners of the tips row in view coordinates, written by drawTips and zero until tips are
     * first drawn.
     */
    private var leftTop: Pair<Float, Float> = Pair(0f, 0f)
    private var rightBottom: Pair<Float, Float> = Pair(0f, 0f)
    /**
     * Each state change invalidates the owner so the overlay is redrawn.
     */
    private fun updateState(state: ImageState) {
        this.state = state

        //重绘
        ownerView.invalidate()
    }


    /**
     * A submit switches to LOADING only after a user retry and clears the flag, so later submits
     * leave the state alone.
     */
    override fun onSubmit(id: String?, callerContext: Any?) {
        if (clickRetry) {
            updateState(ImageState.LOADING)
            this.clickRetry = false
        }
    }

    /**
     * A final image clears any overlay.
     */
    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        this.updateState(ImageState.NORMAL)
    }

    /**
     * Any failure shows the retry overlay on the next draw.
     */
    override fun onFailure(id: String?, throwable: Throwable?) {
        updateState(ImageState.FAIL)
    }

    /**
     * Intermediate results and release leave the overlay state unchanged.
     */
    override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {

    }

    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {

    }

    override fun onRelease(id: String?) {

    }
}
