/*
 * Loads a cover image and an animated image into a Fresco drawee for one DynamicImageRequest,
 * which holds both the input parameters and the shared playback state (status, frameIndex,
 * elapsedTime, resourceKey, startTime, looped). dynamicImageRequest, gifPlayer, hierarchy and
 * thumbAndDynamicControllerBuild must be set before any load. Each load builds a controller and
 * hands it to thumbAndDynamicControllerBuild. GifControllerListener then hooks the delivered
 * drawable, decides whether to start it and posts gifPlayer's countdown runnable. Repeat, stop and
 * countdown paths end in stopAnimInternal or stopInvalidAnimInternal, which mark the request
 * stopped, restore the corner overlay and report onEnd.
 */
package com.cyvetec.fresco.dynamic.proxy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.DraweeView
import com.facebook.fresco.animation.backend.AnimationInformation
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.facebook.fresco.animation.frame.FrameScheduler
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.cyvetec.fresco.dynamic.backend.KKAnimationBackend
import com.cyvetec.fresco.dynamic.proxy.request.RequestListenerAdapter
import com.cyvetec.fresco.stub.ImageStubConverter
import com.cyvetec.fresco.stub.ImageStubFactory
import com.cyvetec.fresco.stub.KKDraweeHierarchy
import com.cyvetec.fresco.view.AppCompatDraweeView
import com.cyvetec.fresco.view.CompatSimpleDraweeView
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ImageUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.image.fresco.R
import com.cyvetec.library.image.request.DynamicImageRequest
import com.cyvetec.library.image.request.param.AnimStatus
import com.cyvetec.library.image.request.param.ImageCornerTagType
import com.cyvetec.library.image.request.param.PlayPolicy

/**
 * 通用动图加载逻辑
 *
 */
internal abstract class CommonDynamicDraweeLayer {

    /**
     * Read and written by every method here; lateinit, so it must be assigned before any load,
     * play or listener callback runs, or access throws UninitializedPropertyAccessException.
     */
    protected lateinit var dynamicImageRequest: DynamicImageRequest     //动图参数包装类
    /**
     * Supplies the two countdown runnables posted on the player view and is passed to
     * KKAnimationBackend; also lateinit and needed before any stop or countdown path runs.
     */
    protected lateinit var gifPlayer: KKGifPlayer
    private var currentLoadType = 0                                     //当前加载类型
    /**
     * Receives each fully configured controller builder from loadThumbInternal and loadGif; the
     * builder is used only through this callback, so when it is null nothing is applied to the
     * view.
     */
    protected var thumbAndDynamicControllerBuild:
            ((PipelineDraweeControllerBuilder) -> Unit)? = null         //控制器构建回调
    /**
     * Target for scale type, rounding, fade, progress image and corner overlay; every access is
     * null-safe, so a null hierarchy just skips those settings.
     */
    protected var hierarchy: KKDraweeHierarchy? = null
    private val gifControllerListener = GifControllerListener()         //动图加载链接监听类
    /**
     * Listener for the cover load; unlike GifControllerListener it never starts playback and
     * always reports onImageSet with isAnimated false and no animation information.
     */
    private val thumbControllerListener = object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            if (dynamicImageRequest.progressive) {                    //渐进式JPEG
                updateViewSize(getPlayerViewInternal(), imageInfo)      //更新尺寸
            }
            // An animated result gets the top-left animation tag only when the caller left
            // cornerTagType unset, so an explicit tag is never overwritten.
            if (dynamicImageRequest.autoRotate //自动选角
                && dynamicImageRequest.cornerTagType == null //未设置角标
                && animatable != null //为动画
            ) {
                dynamicImageRequest.cornerTagType = ImageCornerTagType.ANIM_TOP_LEFT
            }
            setCornerTag() //设置角标
            dynamicImageRequest.loadCallback?.onImageSet(
                    //拦截回调
                    false, imageInfo?.let { ImageStubFactory.createImageInfo(it) }, null
            )
        }

        override fun onRelease(id: String?) {
            super.onRelease(id)
            dynamicImageRequest.loadCallback?.onRelease()
        }

        override fun onFailure(id: String?, throwable: Throwable?) {
            dynamicImageRequest.loadCallback?.onFailure(throwable)
        }
    }

    protected val TAG = "CommonDynamicLoad"
    /**
     * Builds the controller for the cover image; with no player view or no uri it returns before
     * touching the hierarchy.
     */
    protected fun loadThumbInternal() { //加载封面
        if (getPlayerViewInternal() == null) {
            return
        }
        if (dynamicImageRequest.uri == null) { //当uri为空时取消加载
            return
        }
        dynamicImageRequest.scaleType?.let {
            //缩放类型
            hierarchy?.actualImageScaleType = it
        }
        dynamicImageRequest.roundingParam?.let {
            //圆角参数
            hierarchy?.roundingParams = it
        }
        // The value of sampleSize becomes the hierarchy fade duration.
        val fadeDurationMs = dynamicImageRequest.sampleSize
        hierarchy?.fadeDuration = fadeDurationMs //淡入动画时长
        val builder = Fresco.newDraweeControllerBuilder()
        //---------------加载封面-------------------
        (dynamicImageRequest.getTargetView()?.getRealSimpleDraweeView() as? CompatSimpleDraweeView)?.let {
            // Only a CompatSimpleDraweeView gets the wrapped listener and retry settings; for any
            // other view type the builder has no controller listener, so thumbControllerListener
            // never fires.
            builder.setControllerListener(it.builderControllerListener(thumbControllerListener))
            it.retryLoadParam = dynamicImageRequest.retryLoadParam
            it.isEnableRetryBtn = dynamicImageRequest.forceReload
            // The retry hook reruns this same method, so a retry rebuilds the controller from the
            // current request fields.
            it.imageLoadProxy = {
                loadThumbInternal()
            }
        }
        // This writes into the shared request, so fallbackUri is non-null afterwards because uri
        // was checked above; a later loadGif then also uses it as its low-resolution request.
        if (dynamicImageRequest.fallbackUri == null) { //未设置封面地址时使用动图地址
            dynamicImageRequest.fallbackUri = dynamicImageRequest.uri
        }
        if (dynamicImageRequest.fallbackUri != null) {
            val requestBuilder = ImageRequestBuilder.newBuilderWithSource(dynamicImageRequest.fallbackUri)
            dynamicImageRequest.resizeOption?.let { typeAdaptar ->
                requestBuilder.setResizeOptions(ImageStubConverter.convertKKResizeOptions(typeAdaptar))
            }
            // Routes request progress to procedureCallback through RequestListenerAdapter.
            requestBuilder.setRequestListener(
                    RequestListenerAdapter.createRequestListener(
                            dynamicImageRequest,
                            dynamicImageRequest.procedureCallback
                    )
            )
            builder.setImageRequest(requestBuilder.build())
        }
        thumbAndDynamicControllerBuild?.invoke(builder)
    }

    /**
     * Resolves the drawee on every call instead of caching it, so each null check reflects the
     * target view's current state.
     */
    protected fun getPlayerViewInternal(): View? {
        return dynamicImageRequest.getTargetView()?.getRealSimpleDraweeView()
    }

    /**
     * Builds the controller for the animated uri, with fallbackUri as the low-resolution request
     * shown until the full image arrives. It is reached from playInternal when no reusable
     * Animatable exists and from its own retry hook.
     */
    private fun loadGif() {
        if (getPlayerViewInternal() == null) {
            return
        }

        if (dynamicImageRequest.uri == null) {
            return
        }

        dynamicImageRequest.scaleType?.let {
            hierarchy?.actualImageScaleType = it
        }
        // Only the animated load installs placeholder as the progress bar image; the cover load
        // leaves it untouched.
        dynamicImageRequest.placeholder?.let {
            hierarchy?.setProgressBarImage(it)
        }
        dynamicImageRequest.roundingParam?.let {
            hierarchy?.roundingParams = it
        }
        val fadeDurationMs = dynamicImageRequest.sampleSize
        hierarchy?.fadeDuration = fadeDurationMs

        val builder = Fresco.newDraweeControllerBuilder()
        val dynamicRequestBuilder = ImageRequestBuilder.newBuilderWithSource(dynamicImageRequest.uri)
        //----------------构建低清图--------------------
        if (dynamicImageRequest.fallbackUri != null) {
            val lowRequestBuilder = ImageRequestBuilder.newBuilderWithSource(dynamicImageRequest.fallbackUri)
            dynamicImageRequest.resizeOption?.let {
                lowRequestBuilder.setResizeOptions(ImageStubConverter.convertKKResizeOptions(it))
            }
            builder.setLowResImageRequest(lowRequestBuilder.build())
        }

        dynamicRequestBuilder?.let { dynamicRequest -> //---------------加载动图-------------------
            (dynamicImageRequest.getTargetView()?.getRealSimpleDraweeView() as? CompatSimpleDraweeView)?.let {
                builder.setControllerListener(it.builderControllerListener(gifControllerListener))
                it.retryLoadParam = dynamicImageRequest.retryLoadParam
                it.isEnableRetryBtn = dynamicImageRequest.forceReload
                it.imageLoadProxy = {
                    loadGif()
                }
            }
            dynamicImageRequest.resizeOption?.let {
                dynamicRequest.setResizeOptions(ImageStubConverter.convertKKResizeOptions(it))
            }
            dynamicRequest.setRequestListener(
                    RequestListenerAdapter.createRequestListener(
                            dynamicImageRequest,
                            dynamicImageRequest.procedureCallback
                    )
            )

            builder.setImageRequest(dynamicRequest.build())
        }
        thumbAndDynamicControllerBuild?.invoke(builder)
    }

    /**
     * Does nothing while status is already playing. Status becomes playing before the lookup; a
     * cached Animatable from the subclass is started directly, and only when it returns null is a
     * full load started.
     */
    protected fun playInternal() {
        if (isPlayingInternal()) {
            return
        }
        changePlayStatus(AnimStatus.playing)
        getAnimatableForLoad(getPlayerViewInternal())?.start() //尝试使用内存缓存
                ?: loadGif() // load gif
    }

    /**
     * Passes isRecycle true, so a found Animatable is actually stopped, unlike the loop-limit path
     * in onAnimationRepeat.
     */
    protected fun stopInternal() {
        stopAnimInternal(getAnimatable(getPlayerViewInternal()), true)
    }

    protected fun isPlayingInternal(): Boolean {
        return AnimStatus.playing == dynamicImageRequest.status
    }

    private fun changePlayStatus(animStatus: AnimStatus?) {
        dynamicImageRequest.status = animStatus
    }

    /**
     * 尝试延迟停止动画
     */
    internal fun tryToCountDownAnimToStop(startTime: Long) {
        if (getPlayerViewInternal() == null) {   //为空时不进行倒计时
            return
        }
        //设置等于ALWAYS_PLAY_ALL_TIME则一直播放
        if (startTime <= DynamicImageRequest.ALWAYS_PLAY_ALL_TIME) {
            return
        }
        // Removing first means repeated calls restart the timer instead of stacking runnables; a
        // call with 3000 after an earlier 5000 leaves only the 3000 ms post pending.
        getPlayerViewInternal()!!.removeCallbacks(gifPlayer.countDownAnimRunnable) //先移除
        getPlayerViewInternal()!!.postDelayed(
                gifPlayer.countDownAnimRunnable,
                startTime
        ) //延迟倒计时
    }

    /**
     * 停止动画并设置为初始状态
     * @param animatable
     * @param isRecycle
     */
    private fun stopAnimInternal(animatable: Animatable?, isRecycle: Boolean) { //直接停止，是否需要回收
        // When the page is finishing or the view is gone, only the status changes: no overlay, no
        // countdown removal, no frame reset, no callback.
        if (isFinishingInternal() || getPlayerViewInternal() == null) {
            changePlayStatus(AnimStatus.stopped)
            return
        }
        // This guard lets onEnd(true) fire once per playing run, even though stopInternal,
        // onAnimationStop and the loop limit can all reach here.
        if (AnimStatus.stopped == dynamicImageRequest.status) { //如果已经停止动画则不再处理
            return
        }
        changePlayStatus(AnimStatus.stopped)
        // Restores the corner tag that onAnimationStart cleared.
        setCornerTag()
        // Cancels the pending countdown so it cannot fire after this stop.
        getPlayerViewInternal()!!.removeCallbacks(gifPlayer.countDownAnimRunnable)
        if (animatable != null) {
            if (isRecycle) {
                animatable.stop()
            }
        }
        // With paused set, an AnimatedDrawable2 is rewound to frame 0 so the stopped view shows
        // the first frame; the frameCount check skips drawables with no frames.
        if (dynamicImageRequest.paused &&
                animatable is AnimatedDrawable2
        ) { //暂停，重置为首帧
            if (animatable.frameCount > 0) {
                animatable.jumpToFrame(0)
            }
        }

        dynamicImageRequest.loadCallback?.onEnd(true) //回调停止
    }

    /**
     * 尝试从Fresco获取Animatable实例
     * @param view
     */
    protected abstract fun getAnimatable(view: View?): Animatable?

    /**
     * 播放时尝试从内存中获取可直接使用的Animatable，减少重复资源的消耗
     * @param view
     */
    protected abstract fun getAnimatableForLoad(view: View?): Animatable?

    internal fun drawableToBitmap(drawable: Drawable): Bitmap {
        //取drawable的长宽
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        //取drawable的颜色格式 Opacity.TRANSLUCENT(-3) Opacity.OPAQUE(-1) Opacity.TRANSPARENT(-2) Opacity.UNKNOWN(0)
        val config = if (drawable.opacity != PixelFormat.OPAQUE)
            // Any opacity other than OPAQUE keeps an alpha channel with ARGB_8888; fully opaque
            // drawables use the smaller RGB_565.
            Bitmap.Config.ARGB_8888
        else
            Bitmap.Config.RGB_565
        //建立对应bitmap
        val bitmap = Bitmap.createBitmap(w, h, config)
        //建立对应bitmap的画布
        val canvas = Canvas(bitmap)
        // Bounds match the bitmap so draw fills exactly the w by h canvas; createBitmap needs w
        // and h above zero.
        drawable.setBounds(0, 0, w, h)
        //把drawable内容画到画布中
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 清除动画角标
     */
    private fun clearCornerTag() {
        // Removes the overlay, which is where setCornerTag places the animation tag.
        if (getPlayerViewInternal() == null) {
            return
        }
        hierarchy?.setOverlayImage(null)
    }

    /**
     * 根据生成时参数设置角标
     */
    internal fun setCornerTag() {
        if (getPlayerViewInternal() == null) {
            return
        }
        // A null type clears the overlay; ANIM_TOP_LEFT and ANIM_CENTER load their tag drawables,
        // and any other type leaves drawable null, which also clears the overlay at the end.
        val type = dynamicImageRequest.cornerTagType
        if (type == null) { // reset null
            clearCornerTag()
            return
        }
        var drawable: Drawable? = null
        when (type) {
            //设置动画角标
            ImageCornerTagType.ANIM_TOP_LEFT -> drawable =
                    getPlayerViewInternal()!!.context.resources.getDrawable(R.drawable.ic_fresco_tag_anim)
            //设置动画居中角标
            ImageCornerTagType.ANIM_CENTER -> drawable =
                    getPlayerViewInternal()!!.context.resources.getDrawable(R.drawable.ic_fresco_tag_anim_center)
            else -> {}
        }

        hierarchy?.setOverlayImage(drawable)
    }

    /**
     * Counterpart of stopAnimInternal for results without animation: the same status guards, but
     * it cancels countDownInvalidAnimRunnable, never touches an Animatable and reports
     * onEnd(false).
     */
    protected fun stopInvalidAnimInternal() {
        if (isFinishingInternal() || getPlayerViewInternal() == null) {
            changePlayStatus(AnimStatus.stopped)
            return
        }
        if (AnimStatus.stopped == dynamicImageRequest.status) { //如果已经停止动画则不再处理
            return
        }
        changePlayStatus(AnimStatus.stopped)
        setCornerTag()
        getPlayerViewInternal()!!.removeCallbacks(gifPlayer.countDownInvalidAnimRunnable)
        dynamicImageRequest.loadCallback?.onEnd(false) //回调停止
    }

    /**
     * 根据图片实际大小更新View尺寸
     * @param view
     * @param imageInfo
     */
    internal fun updateViewSize(view: View?, imageInfo: ImageInfo?) {
        // Does nothing without a view, image info or positive image dimensions.
        if (view == null || imageInfo == null) {
            return
        }

        //更新实际大小
        var newWidth = imageInfo.getWidth()
        var newHeight = imageInfo.getHeight()
        val aspectRatio: Float
        if (newWidth <= 0 || newHeight <= 0) {
            return
        }

        // blurRadius acts as a maximum width: an 800x600 image with blurRadius 400 becomes
        // 400x300, in integer math.
        if (dynamicImageRequest.blurRadius > 0) { //按最大宽度等比缩小
            if (newWidth > dynamicImageRequest.blurRadius) {
                newHeight =
                        newHeight * dynamicImageRequest.blurRadius / newWidth
                newWidth = dynamicImageRequest.blurRadius
            }
        }

        // rotationAngle then caps the height: continuing with rotationAngle 200, 400x300 becomes
        // 266x200 because 400*200/300 truncates.
        if (dynamicImageRequest.rotationAngle > 0) { //按最大高度等比缩小
            if (newHeight > dynamicImageRequest.rotationAngle) {
                newWidth =
                        newWidth * dynamicImageRequest.rotationAngle / newHeight
                newHeight = dynamicImageRequest.rotationAngle
            }
        }

        val params = view.layoutParams
        // With both sides wrap_content the view takes the scaled size exactly; with one side
        // wrap_content only the aspect ratio is set, so the fixed side drives the other; with
        // neither, nothing changes.
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = newWidth
            params.height = newHeight
            view.layoutParams = params
        } else if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT
                || params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            aspectRatio = newWidth.toFloat() / newHeight.toFloat()
            // AppCompatDraweeView and DraweeView each declare their own setAspectRatio, so both
            // types are checked; any other view ignores the ratio.
            if (view is AppCompatDraweeView) {
                view.setAspectRatio(aspectRatio)
            } else if (view is DraweeView<*>) {
                view.setAspectRatio(aspectRatio)
            }
        }
    }

    /**
     * 动图监听回调
     */
    internal fun getAnimationListener(): AnimationListener {
        // A new listener is created per call; GifControllerListener attaches a fresh one to each
        // loaded AnimatedDrawable2.
        return object : AnimationListener {
            override fun onAnimationStart(drawable: AnimatedDrawable2) {
                logDebugInfo(getLogName(drawable) + " start")
                // The tag stays hidden while playing and is put back by stopAnimInternal.
                clearCornerTag()
                dynamicImageRequest.loadCallback?.onStart(true) //回调开始
            }

            override fun onAnimationStop(drawable: AnimatedDrawable2) {
                // While finishing, no stop handling runs, matching the finishing guard in
                // stopAnimInternal.
                if (isFinishingInternal()) {
                    return
                }
                logDebugInfo(getLogName(drawable) + " stop")
                // Passes a null Animatable, so only the status, overlay, countdown and callback
                // are handled here.
                stopAnimInternal(null, true)
            }

            override fun onAnimationReset(drawable: AnimatedDrawable2) {
                logDebugInfo(getLogName(drawable) + " reset")
            }

            override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
                if (isFinishingInternal()) { //页面销毁时不处理
                    return
                }
                // Repeats closer together than half a loop are not counted and only refresh
                // elapsedTime: with loopDurationMs 1000, a repeat 300 ms after the last is
                // ignored, while one 700 ms after increments frameIndex.
                if (System.currentTimeMillis() - dynamicImageRequest.elapsedTime < drawable.loopDurationMs / 2) {
                    dynamicImageRequest.elapsedTime = System.currentTimeMillis()
                    return
                }
                dynamicImageRequest.elapsedTime = System.currentTimeMillis()
                // frameIndex counts loops in the current run and is reset to 0 whenever a final
                // image is set.
                dynamicImageRequest.frameIndex = dynamicImageRequest.frameIndex + 1

                dynamicImageRequest.loadCallback?.onAnimationSet(
                        drawable,
                        dynamicImageRequest.frameIndex
                )

                // currentFrame acts as the loop limit unless it holds either special value: with
                // currentFrame 2 the third counted loop makes frameIndex 3 and stops the run with
                // isRecycle false, so the drawable is not stopped but may be rewound when paused.
                if (dynamicImageRequest.currentFrame != DynamicImageRequest.NEVER_STOP &&
                        dynamicImageRequest.currentFrame != DynamicImageRequest.ALWAYS_PLAY_ALL_TIME &&
                        dynamicImageRequest.frameIndex > dynamicImageRequest.currentFrame
                ) {
                    stopAnimInternal(drawable, false)
                }
            }

            override fun onAnimationFrame(drawable: AnimatedDrawable2, i: Int) {
                logDebugInfo(getLogName(drawable) + "#### frameNumber  = " + i)
            }
        }
    }

    /**
     * 获取类名和Hash值
     * @param obj
     * @return
     */
    private fun getLogName(obj: Any): String {
        // Class name plus hex hash code, so log lines from different drawables can be told apart.
        return obj.javaClass.simpleName + "@" + Integer.toHexString(obj.hashCode())
    }

    /**
     * Debug状态下打印日志
     * @param info
     */
    internal fun logDebugInfo(info: String) {
        // Logs only when finished is true; otherwise every debug message is dropped.
        if (!dynamicImageRequest.finished) {
            return
        }
        Log.d(TAG, info)
    }

    protected fun isFinishingInternal(): Boolean {
        // The context is null when there is no target view; ActivityUtils.isFinish receives it as
        // is.
        val context = dynamicImageRequest.getTargetView()?.getRealSimpleDraweeView()?.context
        return ActivityUtils.isFinish(context)
    }

    /**
     * 尝试延迟停止异常（gif格式不符）的动画
     */
    internal fun tryToCountDownInvalidAnimToStop(startTime: Long) {
        if (getPlayerViewInternal() == null) {   //为空时不进行倒计时
            return
        }
        //设置等于ALWAYS_PLAY_ALL_TIME则一直播放
        if (startTime <= DynamicImageRequest.ALWAYS_PLAY_ALL_TIME) return
        // Same remove-then-post restart as tryToCountDownAnimToStop, but for the runnable used
        // when the result has no Animatable.
        getPlayerViewInternal()!!.removeCallbacks(gifPlayer.countDownInvalidAnimRunnable) //先移除
        getPlayerViewInternal()!!.postDelayed(
                gifPlayer.countDownInvalidAnimRunnable,
                startTime
        ) //延迟倒计时
    }

    /**
     * 根据播放策略与网络状态判断是否可以加载动图
     */
    protected fun canLoadGifInternal(): Boolean {
        // The always policy permits loading unconditionally; any other policy needs all three: a
        // recorded Wi-Fi connection, isBigSizeGif false for borderWidth and cornerRadius, and the
        // auto-Wi-Fi policy.
        return if (!PlayPolicy.isAutoAlways(dynamicImageRequest.playPolicy.index)) { //非始终模式
            NetworkUtil.isWifiConnectedRecorded() && !KKGifPlayer.isBigSizeGif(
                    dynamicImageRequest.borderWidth,
                    dynamicImageRequest.cornerRadius
            ) && PlayPolicy.isAutoWifi(dynamicImageRequest.playPolicy.index)
        } else true
    }

    /**
     * 释放后是否可在WIFI下重新加载动图
     */
    internal fun canLoadGifAfterReleasedInternal(): Boolean {
        // Permits a reload only under the view-percent Wi-Fi policy while Wi-Fi is recorded as
        // connected.
        return PlayPolicy.isPlayWifiViewPercentControl(dynamicImageRequest.playPolicy.index)
                && NetworkUtil.isWifiConnectedRecorded()
    }

    /**
     * 动图是否是耗电耗流量gif
     */
    protected fun isTooBigGifInternal(): Boolean {
        // looped is set by the draw listener in GifControllerListener once a drawn frame takes
        // more than 1500 ms to render.
        return dynamicImageRequest.looped
    }

    /**
     * Listener for the animated load: installs playback hooks on the drawable, updates size and
     * corner tag, reports onImageSet with animation info, then decides whether to start and time
     * the run.
     */
    private inner class GifControllerListener : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            var animationInformation: AnimationInformation? = null
            Log.d("$TAG" + "ID", " onFinalImageSet ")
            // Only AnimatedDrawable2 gets the listener, backend and draw hooks; a null animatable
            // means a still image, and any other Animatable is only logged here but can still be
            // started below.
            if (animatable is AnimatedDrawable2) { //动图
                val animatedDrawable2 = animatable
                animatedDrawable2.setAnimationListener(getAnimationListener()) //添加动画结束/循环回调
                //替换为自定义Backend
                animatedDrawable2.setAnimationBackend(
                        KKAnimationBackend(
                                animatedDrawable2.animationBackend,
                                if (dynamicImageRequest.currentFrame != DynamicImageRequest.NEVER_STOP)
                                    dynamicImageRequest.currentFrame
                                else 
                                    animatedDrawable2.loopCount,
                                gifPlayer
                        )
                )

                // The backend was just wrapped in KKAnimationBackend with currentFrame, or the
                // drawable's own loopCount when currentFrame is NEVER_STOP. This draw listener
                // sets looped once a drawn frame spent over 1500 ms between render start and end.
                animatedDrawable2.setDrawListener(object : AnimatedDrawable2.DrawListener {
                    override fun onDraw(
                        animatedDrawable2: AnimatedDrawable2,
                        frameScheduler: FrameScheduler,
                        frameNumberToRender: Int,
                        frameDrawn: Boolean,
                        isInvisible: Boolean,
                        animationStartMs: Long,
                        animationTimeMs: Long,
                        lastFrameTimeMs: Long,
                        renderTimeStartMs: Long,
                        renderTimeEndMs: Long,
                        nextFrameStartMs: Long,
                        nextFrameScheduledMs: Long
                    ) {
                        //frameDrawn表示是否重绘完成
                        val renderTime = renderTimeEndMs - renderTimeStartMs
                        logDebugInfo(
                            "frameDrawn $frameDrawn renderDuration = $renderTime"
                        )
                        if (frameDrawn && renderTime > 1500) {
                            dynamicImageRequest.looped = true
                        }
                    }
                })

                //获取动画信息
                animationInformation = animatedDrawable2.animationBackend

                //未设置播放时长时，按循环次数与单次循环时长计算
                if (dynamicImageRequest.startTime == DynamicImageRequest.NEVER_STOP.toLong())
                    // When startTime was left as NEVER_STOP, it becomes currentFrame loops of
                    // loopDurationMs: 3 loops of 800 ms give 2400 ms, later posted as the
                    // countdown.
                    dynamicImageRequest.startTime =
                            dynamicImageRequest.currentFrame *
                                    animatedDrawable2.loopDurationMs


                val sourcKey = dynamicImageRequest.sourceKey
                // With a non-empty sourceKey, the animation backend is drawn through a new
                // AnimatedDrawable2 into a bitmap and saved as JPEG under that key.
                if (sourcKey != null && sourcKey.isNotEmpty()) {
                    val bitmap = drawableToBitmap(AnimatedDrawable2(animatedDrawable2.animationBackend))
                    ImageUtils.saveJpeg(sourcKey, bitmap)
                }

            } else if (animatable == null) {
                logDebugInfo("Image is not Animated isLoadGif ")
            } else {
                logDebugInfo("ERROR !!!!!!!!!!!! Image convert to AnimatedDrawable2 failed!!!!!!")
            }

            if (dynamicImageRequest.progressive) { //渐进式JPEG
                updateViewSize(getPlayerViewInternal(), imageInfo) //更新尺寸
            }

            if (dynamicImageRequest.autoRotate && //自动选角
                    dynamicImageRequest.cornerTagType == null //未设置角标
                    && animatable != null //为动画
            ) {
                dynamicImageRequest.cornerTagType = ImageCornerTagType.ANIM_TOP_LEFT
            }

            setCornerTag() //设置角标

            // isAnimated is true for any non-null Animatable, while animation information exists
            // only for AnimatedDrawable2.
            dynamicImageRequest.loadCallback?.onImageSet(
                    //拦截回调
                    animatable != null,
                    imageInfo?.let { ImageStubFactory.createImageInfo(it) },
                    animationInformation?.let { ImageStubFactory.createAnimationInformation(it) }
            )
            // Loop counting restarts for each delivered image.
            dynamicImageRequest.frameIndex = 0
            // resourceKey holds the id from the last onRelease, so a different controller id
            // always plays, while a re-set of the released id plays only when a policy check
            // allows it.
            if (!TextUtils.equals(dynamicImageRequest.resourceKey, id) || canLoadGifInternal()
                    || canLoadGifAfterReleasedInternal()) { //播放动画
                if (animatable != null) { //动画
                    // The countdown is posted before start so a timed run ends after startTime ms;
                    // results without an Animatable get the countDownInvalidAnimRunnable countdown
                    // instead.
                    tryToCountDownAnimToStop(dynamicImageRequest.startTime)
                    animatable.start()

                } else {
                    tryToCountDownInvalidAnimToStop(dynamicImageRequest.startTime)
                }
            }
        }

        override fun onRelease(id: String?) {
            super.onRelease(id)
            Log.d("$TAG" + "ID", " onRelease " + id!!)
            // Remembered so the next onFinalImageSet can tell a re-set of this controller from a
            // different one.
            dynamicImageRequest.resourceKey = id
            dynamicImageRequest.loadCallback?.onRelease()
        }

        override fun onFailure(id: String?, throwable: Throwable) {
            logDebugInfo("ERROR !!!!!!!!!!!! Load Image Failed. Message : " + throwable.message)
            dynamicImageRequest.loadCallback?.onFailure(throwable)
        }
    }
}
