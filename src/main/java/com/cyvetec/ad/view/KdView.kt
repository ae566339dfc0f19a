/*
 * Shows one ad inside a vertical LinearLayout: an image or animated banner, an optional muted
 * video, a DSP logo, a watermark and a VIP guide view. The base layout is inflated from view_ad,
 * and each optional part is inflated from its ViewStub on first access. Callers bind an AdModel
 * through setAdModel, which sets the entrance, wires the click helper and, when the model has a
 * video URL, attaches tracking and view listeners to the video container. Media is then loaded
 * through displayImage, displayGifAd or startVideo. Touches go to AdClickHelper, which calls back
 * into onBannerClicked, where a custom AdClickListener may take over click reporting or handling.
 * Image, video and logo callbacks touch the watermark, guide and logo views only while the view is
 * attached, which the detached flag tracks.
 */
package com.cyvetec.ad.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.danikula.videocache.CacheListener
import com.cyvetec.ad.AdHelper
import com.cyvetec.ad.AdWebDownLoadHelper
import com.cyvetec.ad.VideoProxyManager
import com.cyvetec.ad.helper.AdImageBizTypeUtil
import com.cyvetec.ad.model.OpenAdRelateAdvManager
import com.cyvetec.ad.model.adthumb.AdThumbVideoModel
import com.cyvetec.ad.net.AdDataProcessor
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.ad.view.listener.AdClickListener
import com.cyvetec.ad.view.video.AdPlayStateChangeListener
import com.cyvetec.ad.view.video.AdVideoPlayViewModel
import com.cyvetec.ad.view.video.AdVideoPlayerViewContainer
import com.cyvetec.ad.view.video.AdVideoPlayerViewContainerImpl
import com.cyvetec.comic.ui.view.BannerImageView
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.fresco.stub.KKControllerListener
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ad.helper.AdClickHelper
import com.cyvetec.library.ad.helper.ClickCallback
import com.cyvetec.library.ad.helper.OnMoveCallback
import com.cyvetec.library.ad.helper.TouchEventPoint
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.DspLogo
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.ad.utils.AdUtils
import com.cyvetec.library.ad.view.WaterMarkView
import com.cyvetec.library.base.ui.ICallbackHolder
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.ViewUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.image.callback.KKImageLoadCallback
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.navaction.callback.NavActionWebJumpCallback
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.video.player.core.protocol.KKVideoRenderEvent
import java.io.File

/**
 * 可添加在view树上的广告banner
 */
class KdView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), CacheListener {
    // Holds the second argument of the latest video play event and is exposed through
    // currentPlayPosition; it starts at 0 for a new view.
    private var playPosition: Int = 0
    private var adModel: AdModel? = null
    // Created on first need by adVideoPlayerView, showVideo or startVideo. Each of them inflates
    // the video ViewStub only while this is null, because a ViewStub can be inflated only once.
    private var videoContainer: AdVideoPlayerViewContainerImpl? = null
    var feedLoadBtn: AdFeedTemplateBtn? = null
    private var adClickListener: AdClickListener? = null
    private var playStateListener: AdPlayStateChangeListener? = null
    // View-side video listener that forwards player events to videoListenerWrapper; it is kept
    // here so setupVideo can remove the previous one before adding a new one.
    private var viewStateListener: AdPlayStateChangeListener? = null
    // Null until bindAction runs and again after unbindAction; while it is null, onTouchEvent
    // returns false and this view does not consume touches.
    private var clickHelper: AdClickHelper? = null
    private var videoListenerWrapper: KdVideoPlayerListenerWrapper? = null
    // Lookup cache for findViewByIdCached, keyed by view id and created on the first lookup.
    private var viewCache: HashMap<Int, View?>? = null
    // False only between onAttachedToWindow and onDetachedFromWindow. Image, video and logo
    // callbacks check it and skip the watermark, guide and logo-size updates while the view is off
    // screen.
    private var detached: Boolean = true

    val centerLayout : RelativeLayout by lazy {
        findViewById<RelativeLayout>(R.id.view_ad_center_layout)
    }
    // banner区域的布局
    val bannerLayout : View by lazy {
        // On first access the stub is inflated, and the result is cached, so banner, playIcon,
        // showBanner, fillParent and applyPosLayout all share this one layout. Reading any of them
        // inflates it.
        findViewById<ViewStub>(R.id.vsBanner).inflate()
    }
    val banner: BannerImageView by lazy {
        bannerLayout.findViewById<BannerImageView>(R.id.view_ad_banner)
    }
    private val playIcon: ImageView by lazy {
        bannerLayout.findViewById(R.id.view_ad_play_icon)
    }
    // Logo
    private val dspLogoView: KKSimpleDraweeView by lazy {
        // The logo stub inflates to a KKSimpleDraweeView. Because reset, displayImage and
        // showDspLogo all touch this property, the first of them inflates the stub even when no
        // logo is shown.
        findViewById<ViewStub>(R.id.vsDspLogo).inflate() as KKSimpleDraweeView
    }
    // TOP标题
    val topView : View by lazy {
        // topViewLayoutRes must be set before topView is first read, because the layout resource
        // is applied to the stub only when this initializer runs.
        val viewStub = findViewById<ViewStub>(R.id.view_ad_top)
        viewStub.layoutResource = topViewLayoutRes
        viewStub.inflate()
    }
    // Lives inside topView, so reading it or contentView inflates the top stub first.
    val titleView : TextView by lazy {
        topView.findViewById<TextView>(R.id.view_ad_top_title)
    }
    val contentView : TextView by lazy {
        topView.findViewById<TextView>(R.id.view_ad_top_content)
    }
    // Layout for the top stub; changing it after topView has been read has no effect.
    var topViewLayoutRes : Int = R.layout.view_ad_stub_top
    // Point of the latest click as reported by the click helper; onBannerClicked passes it to the
    // custom listener and to click tracking.
    private var touchPoint: TouchEventPoint = TouchEventPoint()
    // ad_2 广告位的横幅是否铺满
    private var fullWidthBanner : Boolean = true

    // Inflates view_ad with this view as the parent, so the stub ids used by the lazy properties
    // exist before any of them is read. The view is made clickable so that it receives the whole
    // touch sequence in onTouchEvent.
    init {
        // 点击事件处理
        View.inflate(context, R.layout.view_ad, this)
        orientation = VERTICAL
        isClickable = true
    }

    // Reads the banner, so the first read inflates the banner stub.
    val action: INavAction?
        get() = banner.action

    // Inflates the video stub on first read and returns the same container on every later read.
    // setupVideo reads this, so binding a model with a video URL inflates the container.
    val adVideoPlayerView: AdVideoPlayerViewContainer
        get() {
            if (videoContainer == null) {
                videoContainer = inflateVideoContainer()
            }
            return videoContainer!!
        }

    val currentPlayPosition:Int get() = playPosition

    fun bindFeedLoadBtn(feedBtn: AdFeedTemplateBtn?) {
        feedLoadBtn = feedBtn
    }

    /**
     * 设置广告来源页面
     *
     * @return KdView
     */
    fun setBannerFrom(from: String?): KdView {
        // The value is stored on the banner image view rather than here, so the first call also
        // inflates the banner stub; each of these setters returns this view so calls can be
        // chained.
        banner.setFrom(from)
        return this
    }

    /**
     * 设置广告触发顺序
     *
     * @return KdView
     */
    fun setBannerTriggerOrder(trigger_order_num: Int): KdView {
        banner.setTriggerOrderNumber(trigger_order_num)
        return this
    }

    /**
     * 设置跟漫画专题页相关的广告信息
     *
     * @param id               漫画id
     * @param name             漫画姓名
     * @param topic_id         专题id
     * @param task_sequence_id 任务id
     */
    fun setBannerTrackInfo(
        id: String?,
        name: String?,
        topic_id: Long,
        task_sequence_id: Long
    ): KdView {
        banner.setComicTopicInfo(id, name, topic_id, task_sequence_id)
        return this
    }

    // Read only by applyPosLayout, so it must be set before an image or video is displayed if it
    // is to change the ad_2 layout.
    fun setFullWidthBanner(fullWidthBanner: Boolean) {
        this.fullWidthBanner = fullWidthBanner
    }

    /**
     * 设置广告入口 entrance
     *
     * @return KdView
     */
    fun setBannerEntrance(entrance: String?): KdView {
        banner.setEntrance(entrance)
        return this
    }

    // Clears the visible state for reuse: watermark style, logo, banner action and image. The
    // video container is only hidden with INVISIBLE; releaseVideo is what destroys it.
    fun reset() {
        val water = findViewByIdCached(R.id.waterMark) as WaterMarkView
        water.setAdStyle(null)
        dspLogoView.visibility = GONE
        banner.action = null
        banner.setActualImageResource(0)
        videoContainer?.visibility = INVISIBLE
    }

    // Any non-null action must be an AdModel, or the cast throws.
    fun bindAction(action: INavAction?): KdView {
        banner.action = action
        // Each call replaces the helper. Its click callback records the touch point before calling
        // onBannerClicked, so tracking gets the coordinates of this click.
        clickHelper = AdClickHelper(this, action as AdModel?, object : ClickCallback {
            override fun onAdClicked(point: TouchEventPoint) {
                touchPoint = point
                onBannerClicked()
            }
        })
        return this
    }

    // After this, onTouchEvent returns false and taps on the banner do nothing until bindAction
    // runs again.
    fun unbindAction() {
        banner.action = null
        clickHelper = null
    }

    internal fun setClickHelper(clickHelper: AdClickHelper?) {
        this.clickHelper = clickHelper
    }

    // setupVideo runs last because it reads the adModel field stored here. A null model is still
    // passed on to bindAction, the watermark and the guide config.
    fun setAdModel(adModel: AdModel?) {
        this.adModel = adModel
        if (adModel != null) {
            // An unknown adPosId gives a null position, and therefore a null entrance.
            val adPos = AdRequest.AdPos.getPos(adModel.adPosId)
            setBannerEntrance(adPos?.alias)
            AdLogger.debug(KdView::class.java.simpleName, "kdview current entrance is " + AdRequest.AdPos.getPos(this.adModel?.adPosId)?.alias)
        }

        bindAction(adModel)
        setWaterMarkStyle(adModel)
        setVipOpeningGuidViewStyle(adModel)
        setupVideo()
    }

    private fun setupVideo() {
        // Without a model or a video URL nothing is attached, and the video container is not
        // inflated.
        val model = adModel ?: return
        // 设置视频
        val urlVideo = model.videoUrl
        if (urlVideo.isNullOrEmpty()) {
            return@setupVideo
        }

        // The previous tracking listener is removed before a new one is obtained, so rebinding a
        // model does not report tracking twice. The anonymous listener below replaces the one
        // added by the previous call.
        removePlayStateListener()
        playStateListener = KdViewVideoTrackPresenter.obtainVideoPlayStateChangeListener(model)
        adVideoPlayerView.addPlayStateListener(playStateListener!!)
        // The old view listener is removed before it is replaced, so only one of them forwards
        // events to the wrapper.
        viewStateListener?.let { adVideoPlayerView.removePlayStateListener(it) }
        viewStateListener = object: AdPlayStateChangeListener{
            override fun onPlayStart() {
                videoListenerWrapper?.onPlayStart()
            }

            override fun onPlayPause() {
                videoListenerWrapper?.onPlayComplete()
            }

            override fun onPlayResume() {
                AdLogger.debug(KdView::class.java.simpleName, "MediaPlayer onRenderedFirstFrame ...")
                if (!detached) {
                    refreshWaterMark()
                    (findViewByIdCached(R.id.adVipGuideView) as AdVipOpeningGuideView).updateVisibility()
                }

                videoListenerWrapper?.onPlayError()
            }

            override fun onPlayProgress(p0: Int, p1: Int, p2: Int) {
                // Progress events also pass their first two values to applyRenderMode as width and
                // height.
                applyRenderMode(p0, p1)
                videoListenerWrapper?.onProgressChanged(p0, p1, p2)
            }

            override fun onPlayEvent(p0: Int, p1: Int, p2: Any?) {
                // The second argument is stored as the play position returned by
                // currentPlayPosition.
                playPosition = p1
                videoListenerWrapper?.onVideoSizeChanged(p0, p1)
            }

        }
        adVideoPlayerView.addPlayStateListener(viewStateListener!!)
    }

    // Removes only the tracking listener; the view listener stays until setupVideo replaces it.
    private fun removePlayStateListener() {
        playStateListener?.let {
            adVideoPlayerView.removePlayStateListener(it)
        }
    }

    fun setWaterMarkStyle(model: AdModel?) {
        // The lookup result is cast to a non-null WaterMarkView, so a missing waterMark view makes
        // this throw.
        val water = findViewByIdCached(R.id.waterMark) as WaterMarkView
        water.setAdStyle(model)
    }

    fun setVipOpeningGuidViewStyle(model: AdModel?) {
        val adVipOpeningGuideView = findViewByIdCached(R.id.adVipGuideView) as AdVipOpeningGuideView
        // 会员开通引导配置
        adVipOpeningGuideView.bindConfig(
            model?.adVipConfig,
            model?.adPosId,
            model?.adPassback
        )
    }

    // Called after an image or video frame is shown, and from showVideo, so the watermark appears
    // together with the media.
    fun refreshWaterMark() {
        (findViewByIdCached(R.id.waterMark) as WaterMarkView).show()
    }

    fun applyRenderMode(width: Int, height: Int) {
        // Only a vertical layout with landscape content switches the render mode. For example, a
        // width of 1280 and a height of 720 switches it, while 720 by 1280 does not. init sets
        // VERTICAL, so this holds unless a caller changes the orientation.
        if (orientation == VERTICAL && width > height) {
            //竖版但是宽度大于高度
            videoContainer?.adVideoPlayerView?.setRenderMode(KKVideoRenderEvent.renderStart)
        }
    }

    // A custom listener gets two chances to take over. If onPointTouch returns true, the default
    // click upload is skipped. If onViewTouch returns true, handleAdClick is skipped. Actions that
    // are not AdModel instances are ignored.
    fun onBannerClicked() {
        val action = banner.action
        if (action is AdModel) {
            AdLogger.debug(KdView::class.java.simpleName, " kdview be clicked current entrance is " + banner.getEntrance() + ", clickListener:  " + adClickListener)
            // 是否是自定义view的上报处理
            if (adClickListener == null || !adClickListener!!.onPointTouch(touchPoint)) {
                KdViewTrackPresent.uploadAdClick(touchPoint, action)
            }
            // 是否是自定义view的点击处理
            if (adClickListener != null && adClickListener!!.onViewTouch(this, touchPoint)) {
                return
            }
            handleAdClick(action)
        }
    }

    internal fun setOnMoveCallback(callback: OnMoveCallback) {
        clickHelper?.setMoveCallback(callback)
    }

    fun handleAdClick(adModel: AdModel) {
        // The model is processed before the branch, so this happens for both download and link
        // actions.
        AdDataProcessor.processAd(adModel)
        // Action type 75 goes to a bound feed button if there is one. Otherwise a download dialog
        // is shown, and its callback calls triggerAdAction.
        if (adModel.actionType == 75) {
            //渲染提示框
            feedLoadBtn?.run {
                updateActionState()
            } ?: showDownloadDialog()
        } else {
            jumpToLink(adModel)
        }
    }

    private fun showDownloadDialog() {
        // The dialog receives the stored adModel field, not the argument passed to handleAdClick.
        KKDownLoadDialogHelper.startDownLoad(
            context, adModel
        ) { triggerAdAction() }
    }

    private fun triggerAdAction() {
        // feedLoadBtn is checked again when the callback fires, so a button bound while the dialog
        // is open is used.
        if (feedLoadBtn != null) {
            feedLoadBtn!!.updateActionState()
        } else {
            jumpToLink(adModel)
        }
    }

    private fun jumpToLink(model: AdModel?) {
        if (model != null) {
            // The banner's action is set to this model before navigating, so navigation uses this
            // model even if the banner held a different action.
            banner.action = model
            banner.navigate(object : NavActionWebJumpCallback {
                override fun onWebJump(url: String) {
                }

                // onWebJump is left empty, so the override hook is the only place where this view
                // acts on the URL.
                override fun shouldOverrideUrl(url: String): Boolean {
                    return AdWebDownLoadHelper.tryStartApkDownload(url, model)
                }
            })
        }
    }

    fun setAdClickListener(listener: AdClickListener?) {
        adClickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a click helper the touch is not consumed, so this view does not receive the rest
        // of the gesture.
        return clickHelper?.handleTouch(event, this) ?: return false
    }

    private fun showBanner() {
        // Makes both this view and the banner layout visible; the first call inflates the banner
        // stub.
        visibility = VISIBLE
        bannerLayout.visibility = VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
    }

    // Loads a static or animated banner image. The URL comes from extinfo when given, otherwise
    // from the model through AdHelper.getImageUrl; the call is refused only when both are null.
    // Argument settings are applied first and model settings after them, so a model with
    // picScaleType 1 overrides the given scale type with FIT_XY. When the position also has a
    // positive aspect ratio, that ratio overrides the given one.
    fun displayImage(
        extinfo: String?,
        model: AdModel?,
        defaultResId: Int?,
        scaleType: KKScaleType?,
        cornerRadius: Int,
        aspectRatio: Float,
        callback: KKImageLoadCallback?
    ) {
        var url: String? = extinfo

        if (model == null && url == null) {
            AdLogger.error(
                KdView::class.java.simpleName,
                "无法显示广告,缺少参数 url=$url | adModel=$model"
            )
            return
        }

        val builder = KKImageRequestBuilder.createBuilder(true)
            .setTag(AdImageBizTypeUtil.buildKey("kd_view"))
            .setWidthOption(ImageWidth.FULL_SCREEN)
        if (defaultResId != null) {
            builder.setPlaceholderResId(defaultResId)
        }
        if (scaleType != null) {
            builder.setScaleType(scaleType)
        }
        // A ratio of zero or less leaves the builder's default.
        if (aspectRatio > 0) {
            builder.setAspectRatio(aspectRatio)
        }
        if (model != null) {
            val pos = AdRequest.AdPos.getPos(model.adPosId)
            if (model.picScaleType == 1) {
                builder.setScaleType(KKScaleType.FIT_XY)
                val ratio: Float = AdHelper.getAspectRatio(pos)
                if (ratio > 0) {
                    builder.setAspectRatio(ratio)
                }
            }
            if (url == null) {
                url = AdHelper.getImageUrl(model)
            }

            // Any ad model hides the top title area; reading topView here inflates its stub with
            // topViewLayoutRes.
            topView.visibility = GONE

            setPlayView(model)
            if (pos != null) {
                applyPosLayout(pos)
            }
            if (model.dspLogo != null) {
                showDspLogo(model.dspLogo!!)
            } else {
                // Clearing the controller drops any logo loaded for an earlier model before the
                // view is hidden.
                dspLogoView.controller = null
                dspLogoView.visibility = GONE
            }
        }

        // Visibility is set before the request is issued, whether or not the load later succeeds.
        showBanner()

        // Wraps the caller's callback. On every image set, final or intermediate, it refreshes the
        // watermark and guide when attached, logs the size, and then delegates. On failure it
        // delegates first and logs afterwards.
        val callbackAdapter: KKImageLoadCallback = object : KKImageLoadCallbackAdapter(callback) {
            override fun onImageSet(
                isFinal: Boolean,
                imageInfo: KKImageInfo?,
                information: KKAnimationInformation?
            ) {
                if (!detached) {
                    refreshWaterMark()
                    (findViewByIdCached(R.id.adVipGuideView) as AdVipOpeningGuideView).updateVisibility()
                }
                AdLogger.warning(
                    KdView::class.java.simpleName, "加载图片成功 : " +
                            url + ", imageWidth: " + imageInfo?.getWidth() + ", height: " + imageInfo?.getHeight()
                )
                super.onImageSet(isFinal, imageInfo, information)
            }

            override fun onFailure(tr: Throwable?) {
                super.onFailure(tr)
                AdLogger.warning(
                    KdView::class.java.simpleName,
                    "加载图片失败 : $url， message : ${tr?.message}"
                )
            }
        }

        // A radius of zero or less means no rounding.
        if (cornerRadius > 0) {
            builder.setRoundingParam(KKRoundingParam.ofRadius(cornerRadius))
        }
        builder.setUriFromString(url)
            .setSampleRatio(0)
            .setAutoReplay(true)
            .setPlayPolicy(PlayPolicy.Auto_Always)
            .setCallback(callbackAdapter)
            .display(banner)
    }

    // The play icon shows only for position ad_1 with mediaType 3; every other case, including an
    // unknown position, hides it.
    private fun setPlayView(model: AdModel) {
        AdLogger.debug("setPlay", "mediaType=${model.mediaType}")
        val pos = AdRequest.AdPos.getPos(model.adPosId)
        if (pos != null) {
            when (pos) {
                AdRequest.AdPos.ad_1 -> {
                    if (model.mediaType == 3) {
                        playIcon.visibility = VISIBLE
                        return
                    }
                }
                else -> {
                }
            }
        }

        playIcon.visibility = GONE
    }

    fun displayGifAd(
        url: String?,
        model: AdModel?,
        scaleType: KKScaleType?,
        playPolicy: PlayPolicy?,
        callback: KKImageLoadCallback?,
        holder: UIContext<Activity>? = null
    ) {
        // The load is handed to ViewUtil.callbackOrPost, which supplies the callback that
        // loadBannerImage receives as it.
        ViewUtil.callbackOrPost(callback, this, holder
        ) { loadBannerImage(url, model, scaleType, playPolicy, it, holder) }
    }

    private fun loadBannerImage(
        url: String?,
        model: AdModel?,
        scaleType: KKScaleType?,
        playPolicy: PlayPolicy?,
        callback: KKImageLoadCallback?,
        holder: UIContext<Activity>?
    ) {
        // Does nothing for a null url. Unlike displayImage, it uses the position alias as the
        // cache key and skips suffix resolution for animated URLs.
        if (url != null) {
            val builder = KKImageRequestBuilder.createBuilder(true)
            builder.setSkipSuffixResolve(AdUtils.isAnimatedImageUrl(url))
            builder.setTag(AdImageBizTypeUtil.buildKey("kd_view"))
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setCacheKey(AdRequest.AdPos.getPos(model?.adPosId)?.alias)
                .setUriFromString(url)
            if (model != null) {
                // A model whose adPosId maps to no position stops here, before the request is
                // displayed.
                val pos = AdRequest.AdPos.getPos(model.adPosId) ?: return
                // picScaleType 1 forces FIT_XY; otherwise the given scaleType is used, even when
                // it is null.
                if (model.picScaleType != 1) {
                    builder.setScaleType(scaleType)
                } else {
                    builder.setScaleType(KKScaleType.FIT_XY)
                }
                applyPosLayout(pos)
                if (model.dspLogo != null) {
                    showDspLogo(model.dspLogo!!)
                } else {
                    dspLogoView.controller = null
                    dspLogoView.visibility = GONE
                }
            }

            var callbackWrapper: KKImageLoadCallback = object : KKImageLoadCallbackAdapter(
                callback
            ) {
                override fun onImageSet(
                    isFinal: Boolean,
                    imageInfo: KKImageInfo?,
                    information: KKAnimationInformation?
                ) {
                    if (!detached) {
                        refreshWaterMark()
                        (findViewByIdCached(R.id.adVipGuideView) as AdVipOpeningGuideView).updateVisibility()
                    }
                    super.onImageSet(isFinal, imageInfo, information)
                }
            }
            // With a holder, the callback is wrapped by CallbackUtil.holderProxy through the
            // KKImageLoadCallback interface. The cast requires the UIContext to also implement
            // ICallbackHolder.
            if (holder != null) {
                callbackWrapper = CallbackUtil.holderProxy(
                    callbackWrapper,
                    holder as ICallbackHolder, KKImageLoadCallback::class.java
                )
            }
            // A null policy leaves the builder's default, whereas displayImage always uses
            // Auto_Always.
            if (playPolicy != null) {
                builder.setPlayPolicy(playPolicy)
            }
            builder.setSampleRatio(0)
                .setAutoReplay(true)
                .setCallback(callbackWrapper)
                .display(banner)
        }
    }

    private fun applyPosLayout(adPos: AdRequest.AdPos?) {
        if (adPos != null) {
             // && binds tighter than ||, so fullWidthBanner matters only for ad_2. ad_3 and ad_12
             // always get full height with a top-left logo, and every other known position gets a
             // top-right logo.
             if (adPos == AdRequest.AdPos.ad_2 && fullWidthBanner || adPos == AdRequest.AdPos.ad_3 || adPos == AdRequest.AdPos.ad_12) {
                // 横幅铺满，logo放在左上角
                 bannerLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                 banner.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                val logoParam: RelativeLayout.LayoutParams =
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // -1 equals RelativeLayout.TRUE, the value addRule uses to switch a verb rule on.
                logoParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1)
                logoParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
                // Margins are converted from dp, so 12 and 16 dp scale with screen density.
                logoParam.leftMargin = 12.dp2px(context)
                logoParam.topMargin = 16.dp2px(context)
                dspLogoView.layoutParams = logoParam
            } else {
                // logo放在右上角
                val logoParam: RelativeLayout.LayoutParams =
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                logoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1)
                logoParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
                logoParam.rightMargin = 6.dp2px(context)
                logoParam.topMargin = 6.dp2px(context)
                dspLogoView.layoutParams = logoParam
            }
        }
    }

    // Scales the logo to the wanted height while keeping the image's aspect ratio. For example, a
    // 120 by 40 image with a wanted height of 60 becomes 60 * 120 / 40 = 180 wide. A height of
    // zero on either side skips the resize, so there is no division by zero.
    private fun adjustLogoSize(logoView: KKSimpleDraweeView, imageInfo: KKImageInfo?, wantHeight: Int) {
        if (imageInfo != null && imageInfo.getHeight() > 0 && wantHeight > 0) {
            val params: ViewGroup.LayoutParams = logoView.layoutParams
            params.width = (wantHeight.toFloat() * imageInfo.getWidth() / imageInfo.getHeight()).toInt()
            params.height = wantHeight
            logoView.layoutParams = params
        }
    }

    private fun showDspLogo(dspLogo: DspLogo) {
        // Invalid logos are cleared and hidden. Valid ones load through a controller whose
        // listener resizes the view on both intermediate and final images.
        if (!dspLogo.isValid) {
            dspLogoView.controller = null
            dspLogoView.visibility = GONE
            return
        }

        // The logo height is given in dp and converted once here, so both listener calls use the
        // same pixel height.
        val wantHeight = dspLogo.height.dp2px(context)

        dspLogoView.controller = FrescoImageHelper.newDraweeControllerBuilder()
            .setUri(dspLogo.url)
            .setControllerListener(object : KKControllerListener() {
                override fun onIntermediateImageSet(id: String?, imageInfo: KKImageInfo?) {
                    if (!detached) {
                        adjustLogoSize(dspLogoView, imageInfo, wantHeight)
                    }
                }

                override fun onFinalImageSet(id: String?, imageInfo: KKImageInfo?, animatable: Animatable?) {
                    if (!detached) {
                        adjustLogoSize(dspLogoView, imageInfo, wantHeight)
                    }
                }
            })

        // The view is shown at once, before the logo image arrives; its size is adjusted when the
        // image is set.
        dspLogoView.visibility = VISIBLE
    }

    // Only logs cache progress. It is registered for each URL in startVideo and unregistered in
    // releaseVideo.
    override fun onCacheAvailable(cacheFile: File?, url: String?, percentsAvailable: Int) {
        val message = String.format("onCacheAvailable. percents: %d, file: %s,url: %s", percentsAvailable, cacheFile, url)
        AdLogger.debug(KdView::class.java.simpleName, message)
    }

    fun setVideoListener(listener: KdVideoPlayerListenerWrapper) {
        videoListenerWrapper = listener
    }

    // Inflates the container if needed and makes it visible. With a model it also continues from
    // the model's playedTime, which must be non-null or the !! throws.
    fun showVideo() {
        if (videoContainer == null) {
            videoContainer = inflateVideoContainer()
        }
        videoContainer?.visibility = VISIBLE
        adModel?.let {
            continueFromTime(it.playedTime!!)
            refreshWaterMark()
            (findViewByIdCached(R.id.adVipGuideView) as AdVipOpeningGuideView).updateVisibility()
            // Registers an IVideoTimeListener that overrides no methods, so only its default
            // behaviour applies.
            OpenAdRelateAdvManager.setVideoTimeListener(object : OpenAdRelateAdvManager.IVideoTimeListener {})
        }
    }

    @Throws(AdPlayerInitException::class)
    fun startVideo(url: String, model: AdModel?, scaleType: ScaleType?, loopCount: Int, cornerRadius: Int) {
        // Plays the video through the caching proxy. The proxy URL replaces the source URL, and a
        // valid logo gets its position layout. The container receives the source size from
        // adResInfo and a muted, auto-playing view model without a progress bar, and then playback
        // starts.
        val proxyServer = VideoProxyManager.getInstance().getProxyServer(
            context
        )
        // This view receives cache progress for this URL until releaseVideo unregisters it.
        proxyServer.registerCacheListener(this, url)
        val proxyUrl = proxyServer.getProxyUrl(url)
        AdLogger.debug(KdView::class.java.simpleName, "Use proxy url $proxyUrl instead of original url $url")

        model?.dspLogo?.let {
            if (it.isValid) {
                applyPosLayout(AdRequest.AdPos.getPos(model.adPosId))
                showDspLogo(it)
            }
        }
        if (videoContainer == null) {
            videoContainer = inflateVideoContainer()
        }
        val viewModel: AdVideoPlayViewModel = AdVideoPlayViewModel.create()
        val videoWidth: Int? = model?.adResInfo?.width
        val videoHeight: Int? = model?.adResInfo?.height
        val videoModel = AdThumbVideoModel()
        // A missing width or height leaves the thumb model's default value.
        videoWidth?.let {
            videoModel.videoWidth = it
        }
        videoHeight?.let {
            videoModel.videoHeight = it
        }
        videoContainer?.setThumbVideoModel(videoModel)

        // With a null model, model?.id.toString() yields the text "null", so the id passed on is
        // never a null reference.
        viewModel.setVideoId(model?.id.toString())
            .setVideoUrl(proxyUrl)
            .setMute(true)
            .setLoopCount(loopCount)
            .setCornerRadius(cornerRadius)
            .setShowProgress(false)
            .setAutoPlay(true)
            .setScaleType(scaleType)
        // A cover image is set only for mediaType 3.
        if (model != null && model.mediaType == 3) {
            viewModel.setCoverUrl(model.imageUrl)
        }
        videoContainer?.bindViewModel(viewModel, 0)
        videoContainer?.start()
    }

    fun releaseVideo() {
        // Undoes startVideo and setupVideo: it removes this view's cache listener from the proxy,
        // destroys the container, removes the tracking listener and drops the wrapper.
        val proxyServer = VideoProxyManager.getInstance().getProxyServer(
            context
        )
        proxyServer.unregisterCacheListener(this)
        videoContainer?.destroy()
        removePlayStateListener()
        videoListenerWrapper = null
    }

    fun fillParent() {
        // Makes the center layout, the banner layout and the banner image all match their parents;
        // reading bannerLayout and banner here inflates the banner stub if needed.
        val centerLayoutParams: ViewGroup.LayoutParams = centerLayout.layoutParams
        centerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        centerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        centerLayout.layoutParams = centerLayoutParams

        val layoutParams: ViewGroup.LayoutParams = bannerLayout.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bannerLayout.layoutParams = layoutParams

        val imageParams: ViewGroup.LayoutParams = banner.layoutParams
        imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        banner.layoutParams = imageParams
    }

    fun continueFromTime(time: Long) {
        // With auto-continue, a one-shot listener seeks to time at the first buffer start and then
        // removes itself; a time of 0 or less never seeks, and that listener stays attached.
        // Without auto-continue, playback seeks to 0. Nothing is inflated here, so both paths do
        // nothing while there is no container.
        if (adModel?.autoContinuePlay == true) {
            AdLogger.warning("KK-AD-OpenAdRelateAdvManager", "当前配置自动续播，切换到$time")
            videoContainer?.let { video ->
                video.addPlayStateListener(object : AdPlayStateChangeListener {
                    override fun onBufferStart() {
                        AdLogger.warning(KdView::class.java.simpleName, "当前配置自动续播，收到onStart， 切换到$time")
                        if (time > 0) {
                            videoContainer?.seekTo(time, 20)
                            videoContainer?.removePlayStateListener(this)
                        }
                    }
                })
            }
        } else {
            AdLogger.warning("KK-AD-OpenAdRelateAdvManager", "当前配置不自动续播，切换到开始位置")
            videoContainer?.seekTo(0, 20)
        }
    }

    private fun inflateVideoContainer(): AdVideoPlayerViewContainerImpl {
        // This can succeed only once, because an inflated ViewStub is removed from the hierarchy;
        // every caller first checks that videoContainer is null.
        val view: View = findViewById<ViewStub>(R.id.view_ad_center_video).inflate()
        return view as AdVideoPlayerViewContainerImpl
    }

    fun pauseVideo() {
        videoContainer?.pause()
    }

    fun resumeVideo() {
        videoContainer?.resume()
    }

    // Found views are kept by id. A null result is stored but looked up again on the next call, so
    // a view that appears later can still be found.
    fun findViewByIdCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    companion object {}
}
