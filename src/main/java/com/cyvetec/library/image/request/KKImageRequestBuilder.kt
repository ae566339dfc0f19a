/*
 * Collects image-load settings through chainable setters and turns them into a Request for static
 * images or a DynamicImageRequest for animated ones, which it hands to the image proxies.
 * display() first wraps the load callback and the retry action in holder proxies tied to the
 * view's context. loadInto then picks the static path or the GIF path through shouldLoadStatic.
 * Both build paths share fillRequest, which resolves width from layout params, copies the shared
 * fields and, as its last step, rewrites the uri through suffix resolution. The fetch, prefetch
 * and disk-check methods build the same requests without a view, and building can overwrite the
 * builder's own width, height and loadCallback.
 */
package com.cyvetec.library.image.request

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.LruCache
import android.view.View
import androidx.core.content.ContextCompat
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.ui.ICallbackHolder
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.FutureTaskCompat
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.base.utils.ViewUtil
import com.cyvetec.library.image.KKUriUtil
import com.cyvetec.library.image.api.R
import com.cyvetec.library.image.callback.AnimImageLoadCallbackAdapter
import com.cyvetec.library.image.callback.BlurImageSaveCallback
import com.cyvetec.library.image.callback.FetchBitmapCallback
import com.cyvetec.library.image.callback.FetchBitmapUiCallback
import com.cyvetec.library.image.callback.FetchDiskCallback
import com.cyvetec.library.image.callback.FetchSizeCallback
import com.cyvetec.library.image.callback.IsInDiskCallback
import com.cyvetec.library.image.callback.KKGifCallback
import com.cyvetec.library.image.callback.KKImageLoadCallback
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.callback.KKImagePostProcessor
import com.cyvetec.library.image.callback.PreFetchBitmapCallback
import com.cyvetec.library.image.exception.ImageLoadException
import com.cyvetec.library.image.preload.ImageLoadProcedureCallback
import com.cyvetec.library.image.preload.ImageLoadProcedureCallbackAdapter
import com.cyvetec.library.image.preload.WorkLoadManager
import com.cyvetec.library.image.proxy.IKKGifPlayer
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView
import com.cyvetec.library.image.proxy.KKGifPlayerManager
import com.cyvetec.library.image.proxy.KKImageLoaderProxyManager
import com.cyvetec.library.image.region.FitWidthRegion
import com.cyvetec.library.image.region.FixSizeRegion
import com.cyvetec.library.image.request.param.AnimStatus
import com.cyvetec.library.image.request.param.BlurParam
import com.cyvetec.library.image.request.param.DecodeOptions
import com.cyvetec.library.image.request.param.ImageCornerTagType
import com.cyvetec.library.image.request.param.ImageType
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKPriority
import com.cyvetec.library.image.request.param.KKRequestLevel
import com.cyvetec.library.image.request.param.KKResizeSizeOption
import com.cyvetec.library.image.request.param.KKRotationOptions
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.image.request.param.Quality
import com.cyvetec.library.image.request.param.RetryLoadParam
import com.cyvetec.library.image.suffix.ImageSuffixManager
import com.cyvetec.library.image.suffix.SuffixConfig
import com.cyvetec.library.image.track.ImageShowTracker
import com.cyvetec.library.image.track.WidthUnSpecifiedTrackModel
import java.io.File

/**
 * 图片加载请求的request对象
 * 将各个独立的请求汇总，构造成统一的对象，而非加载层的相关属性等零散状态
 */
class KKImageRequestBuilder {
    /**
     * The companion factories set Static or Dynamic. The COMPATIBAL default remains only on a
     * directly constructed builder, and shouldLoadStatic then decides by the uri's format.
     */
    private var imageType: ImageType = ImageType.COMPATIBAL
    private var priority: KKPriority = KKPriority.HIGH
    private var cacheKey: String = ""
    private var tag: String = ""
    private var quality: Quality = Quality.DEFAULT
    /**
     * Values of 1 or less add nothing to the decode options. Only a value above 1 makes
     * buildDecodeOptions create them.
     */
    private var sampleSize: Int = -1
    private var playPolicy: PlayPolicy = PlayPolicy.Not_Auto
    //是否跳过服务端格式化
    private var skipResize = false
    //是否禁止布局检测
    private var disableLayoutCheck = false
    /**
     * 0 means never set; setGifPlayMode stores 1 for true and 2 for false.
     */
    private var gifPlayMode = 0
    private var blurParam : BlurParam? = null
    private var blurSaveCallback: BlurImageSaveCallback? = null
    private var autoPlay = false
    private var retryParam : RetryLoadParam? = null
    private var keepAspect = false
    private var placeholderDrawable: Drawable? = null
    private var placeholderResId = 0
    private var errorResId = 0
    private var placeholderScaleType: KKScaleType? = null
    private var fadeEnabled = false
    //设置渐进显示
    private var progressiveEnabled = false
    private var resolveKey: String? = null
    //是否跳过后缀解析
    private var skipSuffixResolve = false
    private var region : Rect? = null
    //解码配置
    private var decodeConfig : Bitmap.Config? = null
    private var decodeFlags = 0

    private var loopCount = 0
    private var hasGifTemp = false
    private var delayMillis = 0L
    //是否自动重播
    private var autoReplay = false


    /**
     * Holds the player returned by the most recent loadGifWithCallback call on this builder.
     */
    private var gifPlayer: IKKGifPlayer? = null

    private var uri : Uri? = null
    private var fallbackUri : Uri? = null
    /**
     * 0 means unspecified. During a build, resolveWidth may fill it from the view's layout params
     * or replace it with the full-screen width, and the builder keeps that resolved value
     * afterwards.
     */
    private var width = 0
    private var height = 0
    private var cropLeft = 0
    private var cropTop = 0
    private var cropRight = 0
    private var cropBottom = 0

    private var resizeOption: KKResizeSizeOption? = null
    private var rotationOptions: KKRotationOptions? = null
    private var requestTag: Any? = null
    private var requestLevel: KKRequestLevel? = null
    private var roundingParam : KKRoundingParam? = null
    private var aspectRatio = 0f
    private var scaleType: KKScaleType? = null
    private var sampleRatio = 0
    /**
     * During display this can be replaced by a holder proxy, and resolveWidth can replace it with
     * a tracking adapter wrapping the previous value. buildRequest reads it after fillRequest, so
     * the request receives the final wrapper.
     */
    private var loadCallback: KKImageLoadCallback? = null
    private var postProcessor: KKImagePostProcessor? = null
    private var enableRounding = false
    private var roundingRadius = 0f
    private var repeatable = false
    private var cornerTagType: ImageCornerTagType? = null
    private var cornerTagSize = 0f




    /**
     * A null or empty string leaves any earlier uri in place, unlike setUri(null), which clears
     * it.
     */
    fun setUriFromString(uri: String?) = apply {
        if (uri?.isNotEmpty() == true) {
            this.uri = Uri.parse(uri)
        }
    }

    /**
     * A null file keeps the earlier uri.
     */
    fun setUriFromFile(uri: File?) = apply {
        uri?.let {
            this.uri = Uri.fromFile(it)
        }
    }

    fun setUri(uri : Uri?) = apply {
        this.uri = uri
    }

    fun setResourceUri(resId: Int) = apply {
        this.uri = KKUriUtil.getUriForResourceId(resId)
    }

    /**
     * A null option keeps the current width; height is not touched.
     */
    fun setWidthOption(size: ImageWidth?) = apply {
        size?.let {
            this.width = it.width
        }
    }

    fun setWidth(w : Int) = apply {
        this.width = w
    }

    fun setHeight(h : Int) = apply {
        this.height = h
    }

    fun setCropLeft(left: Int) = apply {
        this.cropLeft = left
    }

    fun setCropTop(top: Int) = apply {
        this.cropTop = top
    }

    fun setCropRight(right: Int) = apply {
        this.cropRight = right
    }

    fun setCropBottom(bottom: Int) = apply {
        this.cropBottom = bottom
    }


    /**
     * 设置圆角半径
     */
    fun setCornersRadius(radius: Float) = apply {
        // Creates the rounding parameters lazily. A later call adjusts the same instance, and a
        // value set earlier through setRoundingParam is modified rather than replaced.
        if (roundingParam == null) {
            roundingParam = KKRoundingParam()
        }
        roundingParam?.setCornersRadius(radius)
    }

    fun setRoundingParam(params: KKRoundingParam?) = apply {
        roundingParam = params
    }

    fun setPlaceholderDrawable(placeholderDrawable: Drawable?) = apply {
        this.placeholderDrawable = placeholderDrawable
    }

    /**
     * Same rule as setUriFromString: a null or empty string keeps the previous fallback uri.
     */
    fun setFallbackUriFromString(uri: String?) = apply {
        if (uri?.isNotEmpty() == true) {
            this.fallbackUri = Uri.parse(uri)
        }
    }

    fun setFallbackUri(uri: Uri?) = apply {
        fallbackUri = uri
    }

    /**
     * 设置是否保持宽高比
     */
    fun setKeepAspect(keepAspect: Boolean) = apply {
        this.keepAspect = keepAspect
    }

    /**
     * 失败重绘参数
     */
    fun setRetryParam(retryParam: RetryLoadParam?) = apply {
        this.retryParam = retryParam
    }

    /**
     * 设置重设分辨率参数
     */
    fun setResizeOption(resizeOption: KKResizeSizeOption?) = apply {
        this.resizeOption = resizeOption
    }

    /**
     * 重设分辨率
     */
    fun setResizeSize(width: Int, height: Int) = apply {
        // Replaces any earlier option. buildResizeOption returns this explicit option even when
        // skipResize is set.
        resizeOption = KKResizeSizeOption(width, height)
    }

    /**
     * 旋转参数
     */
    fun setRotationOptions(kkRotationOptions: KKRotationOptions) = apply {
        this.rotationOptions = kkRotationOptions
    }

    //设置gif加载设置

    fun setLoopCount(loopCount: Int) = apply {
        this.loopCount = loopCount
    }

    fun setDelayMillis(delayMillis: Long) = apply {
        this.delayMillis = delayMillis
    }

    fun setAutoReplay(autoReplay: Boolean) = apply {
        this.autoReplay = autoReplay
    }

    fun setPlayPolicy(policy: PlayPolicy) = apply {
        this.playPolicy = policy
    }

    fun setScaleType(scaleType: KKScaleType?) = apply {
        this.scaleType = scaleType
    }

    /**
     * 设置优先级
     */
    fun setPriority(priority: KKPriority?) = apply {
        // Null keeps the previous priority, which defaults to HIGH.
        priority?.run {
            this@KKImageRequestBuilder.priority = this
        }
    }

    fun setRequestLevel(requestLevel: KKRequestLevel?) = apply {
        this.requestLevel = requestLevel
    }

    /**
     * 设置宽高比例
     */
    fun setAspectRatio(aspectRatio: Float) = apply {
        this.aspectRatio = aspectRatio
    }

    fun setCallback(callback: KKImageLoadCallback?) = apply {
        loadCallback = callback
    }


    /**
     * 模糊参数
     * @param radius 模糊半径
     * @param scale 采样率
     */
    fun setBlur(radius: Int, scale: Float) = apply {
        // Overwrites any earlier blur setting, including one made through setBlurRadius.
        this.blurParam = BlurParam(1, radius, scale)
    }

    /**
     * 模糊半径，采样率默认0.2
     * @param radius 模糊半径
     */
    fun setBlurRadius(radius: Int) = apply {
        // Same as setBlur(radius, 0.2f).
        this.blurParam = BlurParam(1, radius, 0.2f)
    }

    /**
     * 是否自动播放
     */
    fun setAutoPlay(autoPlay: Boolean) = apply {
        this.autoPlay = autoPlay
    }

    /**
     * 后处理模糊回调
     */
    fun setBlurSaveCallback(blurSaveCallback: BlurImageSaveCallback?) = apply {
        this.blurSaveCallback = blurSaveCallback
    }

    fun setPostProcessor(postProcessor: KKImagePostProcessor?) = apply {
        this.postProcessor = postProcessor
    }

    /**
     * 淡入淡出效果
     */
    fun setFadeEnabled(enabled: Boolean) = apply {
        fadeEnabled = enabled
    }

    /**
     * This also feeds buildDecodeOptions: with rounding enabled, a positive radius and no explicit
     * region, a FitWidthRegion is attached to the decode options.
     */
    fun setRounding(enabled : Boolean, radius: Float) = apply {
        enableRounding = enabled
        roundingRadius = radius
    }

    /**
     * 是否可重复加载
     */
    fun setRepeatable(repeatable: Boolean) = apply {
        this.repeatable = repeatable
    }



    fun setCornerTagType(type: ImageCornerTagType) = apply {
        cornerTagType = type
    }

    fun setCornerTagSize(size: Float) = apply {
        cornerTagSize = size
    }

    /**
     * 是否跳过服务端格式化
     * @param skip 默认为false
     */
    fun setSkipResize(skip: Boolean) = apply {
        skipResize = skip
    }


    /**
     * 是否禁止布局检测
     */
    fun setDisableLayoutCheck(disableCheck: Boolean) = apply {
        disableLayoutCheck = disableCheck
    }


    /**
     * 设置占位图
     * @param resourceId 图资源Id
     */
    fun setPlaceholderResId(resourceId: Int) = apply {
        placeholderResId = resourceId
    }


    /**
     * 设置错误占位图
     */
    fun setErrorResId(resourceId: Int) = apply {
        errorResId = resourceId
    }

    /**
     * 设置占位图ScaleType
     */
    fun setPlaceholderScaleType(scaleType: KKScaleType?) = apply {
        placeholderScaleType = scaleType
    }

    /**
     * gif补间策略
     */
    fun setGifPlayMode(autoPlay: Boolean) = apply {
        gifPlayMode = if (autoPlay) 1 else 2
    }

    /**
     * 设置采样率
     */
    fun setSampleRatio(ratio: Int) = apply {
        sampleRatio = ratio
    }

    /**
     * 设置请求tag
     */
    fun setTag(tag: String?) = apply {
        // Null is stored as an empty string; fillRequest copies the value into the request's
        // requestKey.
        this.tag = tag ?: ""
    }

    /**
     * 设置缓存Key
     */
    fun setCacheKey(cacheKey: String?) = apply {
        // Null becomes an empty string. fillRequest copies the value into sourceName, which the
        // width tracking in resolveWidth reports.
        this.cacheKey = cacheKey ?: ""
    }

    /**
     * 设置渐进显示
     */
    fun setProgressive(enabled: Boolean) = apply {
        progressiveEnabled = enabled
    }

    /**
     * Besides skipping uri rewriting, this makes fillRequest skip resolveWidth. Layout-derived
     * sizes and the positive-width check are then bypassed.
     */
    fun skipSuffixResolve() = apply {
        this.skipSuffixResolve = true
    }

    fun setSkipSuffixResolve(skipSuffixResolve: Boolean) = apply {
        this.skipSuffixResolve = skipSuffixResolve
    }

    /**
     * Takes precedence over the rounding-based region in buildDecodeOptions.
     */
    fun setRegion(rect: Rect) = apply {
        this.region = rect
    }

    /**
     * 设置采样率
     */
    fun setSampleSize(sampleSize: Int) = apply {
        this.sampleSize = sampleSize
    }

    /**
     * 解码配置
     */
    fun setDecodeConfig(config: Bitmap.Config) = apply {
        // Any non-null config makes buildDecodeOptions create options that carry it.
        decodeConfig = config
    }

    //----------- 这里是通用图片的加载的操作 ----------------

    fun display(view: IKKSimpleDraweeView){
        // Equivalent to display(view, false): radicalAttach is not called before binding.
        display(view, false)
    }

    fun display(
        view: IKKSimpleDraweeView,
        snapPoint: Boolean){
        // radicalAttach runs before any callback binding, so it comes before both the proxy
        // wrapping and the load itself.
        if (snapPoint) view.radicalAttach()
        bindCallbackHolder(view)
    }

    /**
     * Wraps loadCallback in a holder proxy keyed to the context found from the real view, then
     * continues with bindRetryHolder. A callback that already has a cached proxy is left as is.
     * With no callback, the method goes straight to bindRetryHolder.
     */
    private fun bindCallbackHolder(targetView: IKKSimpleDraweeView) {
        loadCallback?.apply {
            if (CallbackUtil.getCachedProxy(this) != null) {
                bindRetryHolder(targetView)
            } else if (!ViewUtil.isViewAttached(targetView.getRealSimpleDraweeView())) {
                // When the view is not attached, the wrapping and the rest of the load wait in
                // View.post, which queues the runnable until the view is attached. If the real
                // view is null on this branch, the safe call skips the post and no load is
                // started.
                targetView.getRealSimpleDraweeView()?.post {
                    loadCallback = CallbackUtil.holderProxy(
                        loadCallback,
                        ViewUtil.findContext(targetView.getRealSimpleDraweeView()) as ICallbackHolder?
                    )
                    bindRetryHolder(targetView)
                }
            } else {
                loadCallback = CallbackUtil.holderProxy(
                    loadCallback,
                    ViewUtil.findContext(targetView.getRealSimpleDraweeView()) as ICallbackHolder?
                )
                bindRetryHolder(targetView)
            }
        } ?: bindRetryHolder(targetView)
    }


    /**
     * Applies the same proxy-wrapping rule as bindCallbackHolder to the retry action and then
     * calls loadInto. With no retry param or no retry action, it loads at once.
     */
    private fun bindRetryHolder(targetView: IKKSimpleDraweeView) {
        retryParam?.apply {
            if (getRetryAction() != null) {
                if (CallbackUtil.getCachedProxy(getRetryAction()) != null) {
                    loadInto(targetView)
                } else {
                    if (!ViewUtil.isViewAttached(targetView.getRealSimpleDraweeView())) {
                        targetView.getRealSimpleDraweeView()?.post {
                            // retryParam is a mutable property, so it cannot be smart-cast and is
                            // dereferenced with !!. This throws if the property is null by the
                            // time the posted runnable runs.
                            retryParam!!.setRetryAction(CallbackUtil.holderProxy(
                                retryParam!!.getRetryAction(),
                                ViewUtil.findContext(targetView.getRealSimpleDraweeView()) as ICallbackHolder?
                            ))
                            loadInto(targetView)
                        }
                    } else {
                        retryParam!!.setRetryAction(CallbackUtil.holderProxy(
                            retryParam!!.getRetryAction(),
                            ViewUtil.findContext(targetView.getRealSimpleDraweeView()) as ICallbackHolder?
                        ))
                        loadInto(targetView)
                    }
                }
            } else {
                loadInto(targetView)
            }
        } ?: loadInto(targetView)
    }



    /**
     * Static requests go through the view's loadStatic. Every other case goes to the GIF player
     * with no callback, and the returned player is kept only in gifPlayer.
     */
    private fun loadInto(targetView: IKKSimpleDraweeView){
        if (shouldLoadStatic()) loadStatic(targetView)
        else loadGifDefault(targetView)
    }

    private fun loadStatic(targetView: IKKSimpleDraweeView) {
        // Passing the view lets buildRequest warm the placeholder cache and read layout params for
        // the width and wrap-content checks.
        val request = buildRequest(this, targetView)
        targetView.loadStatic(request)
    }

    private fun loadGifDefault(targetView: IKKSimpleDraweeView) {
        loadGifWithCallback(targetView, null)
    }

    fun loadGif(view: IKKSimpleDraweeView): IKKGifPlayer {
        return loadGifWithCallback(view, null)
    }

    fun loadGifWithCallback(
        view: IKKSimpleDraweeView,
        callback: KKGifCallback?
    ): IKKGifPlayer {
        // buildDynamicRequest also records the uri on the view and sets the view as the request's
        // target view.
        val request: DynamicImageRequest = buildDynamicRequest(this, view)
        val player = KKGifPlayerManager.createPlayer(view, request, callback)
        this.gifPlayer = player
        // Throws NullPointerException if the manager returns no player.
        return player!!
    }

    //----------- 这里是通用图片的预加载等相关操作 ----------------

    /**
     * 下载到磁盘
     */
    fun fetchToDisk(callback: FetchDiskCallback?) {
        // fetchToDisk, prefetchToMemory, fetchBitmap and fetchSize all report a missing uri as
        // ImageLoadException(-2, "Empty Uri") after passing it to ErrorReporter.
        if (uri == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("Empty uri"))
            callback?.onFailure(ImageLoadException(-2, "Empty Uri"))
            return
        }

        // No view is passed, so width comes only from the setters. With width 0 and a suffixable
        // uri, resolveWidth falls back to full-screen width, or throws when LogUtils is enabled.
        val request: BaseImageRequest = buildRequest(this, null)
        KKImageLoaderProxyManager.prefetchToDisk(request, callback)
    }

    /**
     * 预取到内存
     */
    fun prefetchToMemory(callback: PreFetchBitmapCallback?) {
        if (uri == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("Empty uri"))
            callback?.onPrefetchFailure(ImageLoadException(-2, "Empty Uri"))
            return
        }

        val request: BaseImageRequest = buildRequest(this, null)

        // The new url in this log is the request's uri after suffix resolution, so it can differ
        // from the builder's uri.
        LogUtils.trace("KKImageRequestBuilder", "prefetch to bitmap: oldUrl: $uri, newUrl: ${request.uri}")

        KKImageLoaderProxyManager.prefetchToMemory(request, callback)
    }

    /**
     * 判断是否已有缓存的bitmap
     */
    fun hasCachedBitmap(): Boolean {
        // Builds a dynamic request only for Dynamic; Static and COMPATIBAL both build a static
        // request. No null-uri check is made here.
        val request = when (imageType) {
            ImageType.Dynamic -> buildDynamicRequest(this, null)
            else -> buildRequest(this, null)
        }
        return KKImageLoaderProxyManager.hasBitmapCache(request)
    }

    /**
     * 判断是否在磁盘中存在
     */
    fun checkInDisk(callback: IsInDiskCallback?) {
        // A missing uri is answered with false rather than a failure.
        if (uri == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("Empty uri"))
            callback?.onResult(false)
            return
        }

        val request = when (imageType) {
            ImageType.Dynamic -> buildDynamicRequest(this, null)
            else -> buildRequest(this, null)
        }
        KKImageLoaderProxyManager.isInDisk(request, callback)
    }

    /**
     * 获取图片
     */
    fun fetchBitmapUi(callback: FetchBitmapUiCallback?) {
        fetchBitmap(callback as? FetchBitmapCallback)
    }

    /**
     * 获取图片
     */
    fun fetchBitmap(callback: FetchBitmapCallback?) {
        if (uri == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("Empty uri"))
            callback?.onFailure(ImageLoadException(-2, "Empty Uri"))
            return
        }
        val request = buildRequest(this, null)
        KKImageLoaderProxyManager.fetchBitmap(request, callback)
    }

    /**
     * 获取图片，阻塞当前线程
     */
    fun fetchBitmapBlocking(): Bitmap? {
        // With no per-call callback, the missing-uri failure goes to loadCallback and null is
        // returned.
        if (uri == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("Empty uri"))
            loadCallback?.onFailure(ImageLoadException(-2, "Empty Uri"))
            return null
        }
        // The calling thread waits in get() until one of the two callbacks sets a value. A failure
        // resolves to null instead of throwing.
        val compat = FutureTaskCompat<Bitmap>()
        fetchBitmap(object : FetchBitmapCallback {
            override fun onSuccess(bitmap: Bitmap) {
                compat.set(bitmap)
            }

            override fun onFailure(throwable: Throwable) {
                compat.set(null)
            }
        })


        return compat.get()
    }


    /**
     * 获取图片大小
     */
    fun fetchSize(callback: FetchSizeCallback?) {
        if (uri == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("Empty uri"))
            callback?.onFailure(ImageLoadException(-2, "Empty Uri"))
            return
        }
        val request = buildRequest(this, null)
        KKImageLoaderProxyManager.fetchDimen(request, callback)
    }


    /**
     * 获取图片大小，阻塞当前线程
     */
    fun fetchSizeBlocking(): Point? {
        if (uri == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("Empty uri"))
            loadCallback?.onFailure(ImageLoadException(-2, "Empty Uri"))
            return null
        }
        // Same blocking pattern as fetchBitmapBlocking: success wraps width and height in a Point,
        // and failure yields null.
        val compat = FutureTaskCompat<Point>()
        fetchSize(object : FetchSizeCallback {
            override fun onSuccess(width: Int, height: Int) {
                compat.set(Point(width, height))
            }

            override fun onFailure(t: Throwable) {
                compat.set(null)
            }
        })

        return compat.get()
    }

    /**
     * Warms the placeholder cache, runs fillRequest for the shared fields, then copies the
     * static-only settings. loadCallback is copied after fillRequest so that a tracking wrapper
     * installed by resolveWidth reaches the request.
     */
    private fun buildRequest(builder: KKImageRequestBuilder, targetView: IKKSimpleDraweeView?) = Request().apply {
        prefetchCacheDrawable(targetView?.getRealSimpleDraweeView(), builder.placeholderResId)
        fillRequest(builder, this, targetView)
        cornerTagSize = builder.cornerTagSize
        blurParam = builder.blurParam
        blurSaveCallback = builder.blurSaveCallback
        priority2 = builder.priority
        requestLevel = builder.requestLevel
        blurEnabled = builder.fadeEnabled
        placeholderResId =  builder.placeholderResId
        placeholderScaleType = builder.placeholderScaleType
        errorResId = builder.errorResId
        aspectRatio = builder.aspectRatio
        disableAnimation = builder.enableRounding
        roundingRadius = builder.roundingRadius
        postProcessor = builder.postProcessor
        placeholder = builder.placeholderDrawable
        autoPlay = builder.progressiveEnabled
        fadeIn = builder.autoPlay
        gifPlayMode = builder.gifPlayMode
        rotationOptions = builder.rotationOptions
        loadCallback = builder.loadCallback
        imageType = builder.imageType
        tag = builder.requestTag
    }

    /**
     * Fills the shared fields first, then the animation settings, and status always starts at
     * idle. loadCallback is replaced by an AnimImageLoadCallbackAdapter around the builder's
     * callback, read after fillRequest so that any resolveWidth wrapper sits inside it. Unlike
     * buildRequest, no placeholder caching is done.
     */
    private fun buildDynamicRequest(builder: KKImageRequestBuilder, targetView: IKKSimpleDraweeView?) =
        DynamicImageRequest().apply {
            fillRequest(builder, this, targetView)
            // The view's current uri is set from the builder's uri, not from the suffix-resolved
            // request uri.
            builder.uri?.let { targetView?.setCurrentUri(it) }
            this@apply.setTargetView(targetView)
            currentFrame = builder.loopCount
            startTime = builder.delayMillis
            paused = builder.autoReplay
            playPolicy = builder.playPolicy
            status = AnimStatus.idle
            if (builder.hasGifTemp) {
                sourceKey = createGifTempPath()
            }
            //动画图的回调需要定制替换
            loadCallback = AnimImageLoadCallbackAdapter(builder.loadCallback)
            tag = builder.requestTag
            placeholder = builder.placeholderDrawable
        }

    //创建动图缓存文件路径
    private fun createGifTempPath(): String {
        // Throws if the cache directory is unavailable. The file name carries the current time in
        // milliseconds, so two calls in the same millisecond produce the same path, and the
        // FileLoadTemp directory is not created here.
        val tempFile = FileUtils.getCacheDir()!!
        val tempPath = tempFile.toString() + "/FileLoadTemp"
        return "$tempPath/gif_temp_file_${System.currentTimeMillis()}.png"
    }

    //对占位图进行缓存
    private fun prefetchCacheDrawable(placeholderView: View?, placeholderResId: Int) {
        // Skips caching when there is no view or context, or when the resource id is 0 or
        // negative, meaning no placeholder was set.
        if (placeholderView == null || placeholderView.context == null) return
        if (placeholderResId <= 0) return
        var placeholderDrawable : Drawable? = drawableCache.get(placeholderResId)
        if (placeholderDrawable != null) return
        // The drawable is loaded on the thread pool, off the caller's thread. Two builds made
        // before the load finishes can each schedule a load, and the later put replaces the
        // earlier entry.
        ThreadPoolUtils.execute(Runnable {
            placeholderDrawable = ContextCompat.getDrawable(placeholderView.context, placeholderResId)
            drawableCache.put(placeholderResId, placeholderDrawable)
        })
    }

    /**
     * Rewrites request.uri through ImageSuffixManager. The request's class picks Dynamic or
     * Static, and the resolved target width and the quality level go along with it. It runs only
     * when a uri exists, resolution is not skipped, and either LogUtils is enabled or
     * SuffixConfig.isInSuffixPercent() returns true.
     */
    private fun resolveSuffix(request: BaseImageRequest) {
        request.uri ?: return
        if (skipSuffixResolve) return
        //未开启debug和灰度则不进行url处理
        var urlNeedResolve = LogUtils.enabled || SuffixConfig.isInSuffixPercent()
        if (!urlNeedResolve) return
        val resolveRequest = ImageSuffixManager.ResolveRequest().apply {
            uri = request.uri!!
            imageType = if (request is DynamicImageRequest) {
                ImageType.Dynamic
            } else {
                ImageType.Static
            }
            requestedWidth = request.targetWidth
            qualityLevel = quality
            format = resolveKey ?: ""
        }
        // fillRequest calls this last because it must see the final uri and targetWidth.
        request.uri = ImageSuffixManager.resolveUri(resolveRequest)
    }

    /**
     * resolveWidth runs before the copy, so width and height taken from layout params land in
     * targetWidth, targetHeight and the resize option. resolveSuffix is the final step because it
     * reads the uri and targetWidth assigned above.
     */
    private fun fillRequest(
        builder: KKImageRequestBuilder,
        request: BaseImageRequest,
        targetView: IKKSimpleDraweeView?
    ) {

        if (!skipSuffixResolve) resolveWidth(targetView, request)

        request.apply {
            uri = builder.uri
            fallbackUri = builder.fallbackUri
            scaleType = builder.scaleType
            sampleSize = builder.sampleRatio
            roundingParam = builder.roundingParam
            requestKey = builder.tag
            sourceName = builder.cacheKey
            retryLoadParam = builder.retryParam
            forceReload = builder.keepAspect
            progressive = isWrapContent(targetView)
            autoRotate = builder.repeatable
            // Reads the builder's width and height after resolveWidth, so layout-derived sizes
            // also produce a resize option.
            resizeOption = buildResizeOption()
            cropRight = builder.cropRight
            cropBottom = builder.cropBottom
            cropTop = builder.cropTop
            cropLeft = builder.cropLeft
            targetWidth = builder.width
            targetHeight = builder.height
            procedureCallback = createProcedureCallback()
            decodeOptions = buildDecodeOptions(builder)
            resolveSuffix(request)
        }
    }

    /**
     * Creates DecodeOptions only when a setting needs them and returns null otherwise. With
     * default fields (sampleSize -1, no config, no region, rounding off, decodeFlags 0), the
     * request gets no decode options.
     */
    private fun buildDecodeOptions(builder: KKImageRequestBuilder): DecodeOptions? {
        var decodeOptions: DecodeOptions? = null
        if (builder.sampleSize > 1) {
            decodeOptions = DecodeOptions()
            decodeOptions.regionIndex = builder.sampleSize
        }
        if (builder.decodeConfig != null ) {
            if (decodeOptions == null) {
                decodeOptions = DecodeOptions()
            }
            decodeOptions.config = builder.decodeConfig
        }

        // An explicit region wins. The rounding-derived FitWidthRegion is used only when there is
        // no region and needs a positive radius, which also keeps the division below from dividing
        // by zero.
        if (builder.region != null) {
            if (decodeOptions == null) {
                decodeOptions = DecodeOptions()
            }
            decodeOptions.regionCalculator = FixSizeRegion(builder.region!!)
        } else if (builder.enableRounding && roundingRadius > 0) {
            if (decodeOptions == null) {
                decodeOptions = DecodeOptions()
            }
            val aspectRatio = 1 / roundingRadius
            decodeOptions.regionCalculator = FitWidthRegion(aspectRatio)
        }
        if (builder.decodeFlags != 0) {
            if (decodeOptions == null) {
                decodeOptions = DecodeOptions()
            }
            decodeOptions.sampleSize = builder.decodeFlags
        }
        return decodeOptions
    }

    /**
     * Writes straight into the builder's own fields. Width and height are taken from layout params
     * only when no width was set, and only if positive, so MATCH_PARENT or WRAP_CONTENT leave them
     * unchanged.
     */
    private fun resolveWidth(targetView: IKKSimpleDraweeView?, baseImageRequest: BaseImageRequest) {
        val displayView = targetView?.getRealSimpleDraweeView()
        // Height from params is read only when width was unset. For example, width 0 with params
        // of 200 by -2 gives width 200 and leaves height unchanged.
        if (width <= 0 && displayView != null) {
            val params = displayView.layoutParams
            if (params != null) {
                //获取宽高固定尺寸
                if (params.width > 0) {
                    width = params.width
                }
                if (params.height > 0) {
                    height = params.height
                }
            }
        }

        // A width equal to FULL_SCREEN_DEF's value is swapped for FULL_SCREEN's value before any
        // further check.
        if (width == ImageWidth.FULL_SCREEN_DEF.width) {
            width = ImageWidth.FULL_SCREEN.width
        } else if (width <= 0 && ImageSuffixManager.isSuffixableUri(this.uri)) {
            // illegal width, must specify a width to work with suffix
            if (LogUtils.enabled) { // for dev/debug, throw exception, but do not crash on production.
                throw IllegalArgumentException("View must have positive layout width!")
            }
            width = ImageWidth.FULL_SCREEN.width
            // Wraps the current callback so the original still receives onImageSet, then records
            // the real image size along with the request's sourceName. Because the wrapper is
            // stored on the builder, building again wraps it again.
            loadCallback = object : KKImageLoadCallbackAdapter(loadCallback) {
                override fun onImageSet(
                    fromMemory: Boolean,
                    imageInfo: KKImageInfo?,
                    animationInformation: KKAnimationInformation?
                ) {
                    super.onImageSet(fromMemory, imageInfo, animationInformation)
                    // Nothing is tracked when the image info is missing.
                    if (imageInfo != null) {
                        val exposeParam = WidthUnSpecifiedTrackModel().apply {
                            requestPage = baseImageRequest.sourceName
                            bizType = baseImageRequest.sourceName
                            imageWidth = imageInfo.getWidth()
                            imageHeight = imageInfo.getHeight()
                        }
                        exposeParam.track()
                    }
                }
            }
        }
    }

    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, and either dimension wrapping counts. Returns
     * false without a view, without params, or when layout checking is disabled.
     */
    private fun isWrapContent(targetView: IKKSimpleDraweeView?): Boolean {
        if (disableLayoutCheck) return false
        val displayView = targetView?.getRealSimpleDraweeView()
        val params = displayView?.layoutParams
        return params != null && (params.width == -2 || params.height == -2)
    }


    /**
     * Precedence runs from the explicit option, to skipResize, to a value derived from width and
     * height. A zero side is raised to 1, so width 300 with height 0 gives KKResizeSizeOption(300,
     * 1), and both zero give null.
     */
    private fun buildResizeOption(): KKResizeSizeOption? {
        if (resizeOption != null) {
            return resizeOption
        }
        if (skipResize){
            return null
        }

        if (width > 0 || height > 0) {
            return KKResizeSizeOption(Math.max(width, 1), Math.max(height, 1));
        }
        return null;
    }

    /**
     * For COMPATIBAL, only the jpg, png, jpeg and webp formats load statically. Any other format,
     * including one that is not recognised, takes the GIF path.
     */
    private fun shouldLoadStatic(): Boolean {
        return when (imageType) {
            ImageType.Static -> true
            ImageType.Dynamic -> false
            ImageType.COMPATIBAL -> {
                when (ImageSuffixManager.getFormatFromUri(uri)) {
                    "jpg", "png", "jpeg", "webp" -> true
                    else -> false
                }
            }
        }
    }

    /**
     * A new callback is made for each request. It increments WorkLoadManager on start and
     * decrements on fail, cancel and success, so the count stays balanced when a started load ends
     * in exactly one of these. Those three end events are also reported to ImageShowTracker.
     */
    private fun createProcedureCallback(): ImageLoadProcedureCallback {
        return object : ImageLoadProcedureCallbackAdapter() {

            override fun onLoadStart(request: BaseImageRequest) {
                super.onLoadStart(request)
                WorkLoadManager.increment()
            }

            override fun onLoadFail(request: BaseImageRequest, t: Throwable) {
                super.onLoadFail(request, t)
                WorkLoadManager.decrement()
                ImageShowTracker.onRequestFailed(request)
            }

            override fun onLoadCancel(request: BaseImageRequest) {
                super.onLoadCancel(request)
                WorkLoadManager.decrement()
                ImageShowTracker.onRequestCancelled(request)
            }

            override fun onLoadSuccess(request: BaseImageRequest) {
                super.onLoadSuccess(request)
                WorkLoadManager.decrement()
                ImageShowTracker.onRequestFinished(request)
            }
        }
    }

    companion object {
        /**
         * Shared by all builders: holds at most 10 placeholder drawables keyed by resource id,
         * filled by prefetchCacheDrawable.
         */
        val drawableCache = LruCache<Int, Drawable>(10)
        /**
         * Created once on first access; the same instance is returned afterwards by
         * getDefaultPlaceholder.
         */
        val placeDrawable: Drawable by lazy {
            ColorDrawable(Color.WHITE)
        }
        private val placeLogoDrawable: Drawable by lazy {
            BitmapDrawable(BitmapFactory.decodeResource(Global.getResources(), R.drawable.bg_post_detail_image_placeholder_logo))
        }

        /**
         * Produces a static-image builder.
         */
        @JvmStatic
        fun create() = createForType(false)

        /**
         * The factory behind every other companion method. It sets only imageType and leaves all
         * other fields at their defaults.
         */
        @JvmStatic
        fun createForType(dynamic: Boolean) =
            KKImageRequestBuilder().apply {
                imageType = if (dynamic) ImageType.Dynamic else ImageType.Static
            }

        /**
         * 以下工厂与 [create]、[createForType] 相同，参数为是否动图。
         */
        @JvmStatic
        fun create(dynamic: Boolean) = createForType(dynamic)

        fun newBuilder(dynamic: Boolean = false) = createForType(dynamic)

        fun with(dynamic: Boolean = false) = createForType(dynamic)

        fun newInstance(dynamic: Boolean = false) = createForType(dynamic)

        fun createBuilder(dynamic: Boolean) = createForType(dynamic)

        fun instance(dynamic: Boolean) = createForType(dynamic)

        fun keepAspect(dynamic: Boolean) = createForType(dynamic)

        @JvmStatic
        @JvmOverloads
        fun obtain(dynamic: Boolean = false) = createForType(dynamic)

        /**
         * A getter, not a stored value: each access returns a new static builder. The JvmName
         * keeps its JVM signature apart from builder().
         */
        val builder: KKImageRequestBuilder
            @JvmName("builderProperty") get() = create()

        fun builder() = create()

        fun get() = create()

        fun new() = create()

        fun from() = create()

        fun newRequest() = create()

        /** 不解析图片地址后缀的静态图请求 */
        fun skipSuffixResolve() = create().skipSuffixResolve()

        /**
         * Returns the shared white ColorDrawable itself, not a copy, so changing it affects every
         * caller.
         */
        @JvmStatic
        fun getDefaultPlaceholder(): Drawable = placeDrawable
    }
}
