/*
 * Shows a bottom banner ad while the comic reader is full screen, loading it from the server and
 * SDK configs once the reader has advanced far enough. Scroll positions come from EventBus or
 * action events, are measured against a threshold, and trigger a pay-info lookup, a server request
 * for the ad_18 position and a serialized native load. When the load ends, the ad passes a chain
 * of guards and then asks the float window manager for the "adBottomBanner" slot, and only that
 * manager's onShown/onDismissed callbacks add, show or hide the view. Exiting full screen, the
 * last image, another ad appearing or the ad being closed all dismiss the slot through the same
 * request path.
 */
package com.cyvetec.ad.controller.biz.banner

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.cyvetec.ad.controller.AbsAdController
import com.cyvetec.ad.controller.biz.AdPayInfoHelper
import com.cyvetec.ad.controller.biz.FullScreenEvent
import com.cyvetec.ad.controller.biz.ILastImageShowListener
import com.cyvetec.ad.controller.biz.SingleActionEvent
import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.net.AdLoadListener
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.ad.view.AdVipOpeningGuideView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.annotation.ad.FloatWindowGroup
import com.cyvetec.comic.infinitecomic.controller.floatwindow.FloatWindowTimeManager
import com.cyvetec.comic.infinitecomic.event.ActionEvent
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.library.ad.AdLogger
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdPosMetaModel
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.model.LoadStrategy
import com.cyvetec.library.ad.model.NativeAdOptions
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.AdLoadUnitModel
import com.cyvetec.library.ad.nativ.AdLoaderManager
import com.cyvetec.library.ad.nativ.NativeAdCallback
import com.cyvetec.library.ad.nativ.NativeViewCreateBuilder
import com.cyvetec.library.ad.nativ.NativeViewOperation
import com.cyvetec.library.ad.nativ.model.AdType
import com.cyvetec.library.ad.nativ.sdk.ISdkLoadEndCallback
import com.cyvetec.library.ad.nativ.sdk.LegalImageAspect
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Group name and tag match the distinct id "adBottomBanner" and tag "infiniteActivity" used by
 * both FloatWindowRequest builders below.
 */
@FloatWindowGroup(
    groupName = "adBottomBanner",
    groupTag = "infiniteActivity",
    pageNames = ["bottom", "InfiniteAdGroup2"],
    resIds = [200, 200]
)
/**
 * The comicBanner host supplies comic detail data, the content view the banner is attached to and
 * a canShow veto; it is also told about this controller as a last-image listener.
 */
class BannerController(private val comicBanner: IComicBanner)
    : AbsAdController<Unit>(), ILastImageShowListener, NativeAdCallback, ISdkLoadEndCallback {
    // 是否正在请求数据
    private var loading = false
    // 是否已经达到了展示阈值
    private var reachedThreshold = false
    // 广告
    private var adResult: NativeAdResult? = null
    // 滚动间距
    private var gridDelta = 0
    // 是否正在展示
    private var showing = false
    // native自渲染view操作
    private var viewOperation: NativeViewOperation? = null
    // 是否已经上报过TimeBlock事件
    private var timeBlockReported = false
    // 是否全屏
    private var fullScreen = false
    // 其他广告正在展示
    private var otherAdShowing = false

    // 当前触发请求的滚动间隔
    private var scrollThreshold = 60
    // 服务端下发的请求间隔
    private var baseThreshold = 60
    // 请求为空或失败后的重试间隔
    private val retryThreshold = 15
    // 上次触发时的位置
    private var gridLastEnd = 0
    /**
     * Counts consecutive empty or failed loads; handleRetryTick resets it after the fourth, and a
     * successful load end resets it to 0.
     */
    private var retryCount = 0

    // 下次滚动时是否重置起始位置
    private var positionResetPending = false

    /**
     * Holds the loaded native ads; getAvailableAd reads from it and the close callback clears it.
     */
    private var loaderManager = AdLoaderManager.create()
    /**
     * Registration makes onLastImageShown below fire, which dismisses the banner slot.
     */
    init {
        comicBanner.registerLastImageListener(this)
    }

    /**
     * Acts only on a real change: leaving full screen dismisses the float window, entering it
     * shows an already loaded ad if there is one, without starting a request.
     */
    fun setFullScreen(isFull: Boolean) {
        LogUtils.trace(TAG, "当前全屏状态为：$fullScreen, 更新为：$isFull")
        if (fullScreen != isFull) {
            fullScreen = isFull
            if (!fullScreen) {
                // 退出全屏，撤下底部banner浮窗
                requestFloatWindow(false)
            } else {
                // 进入全屏，尝试展示SDK banner
                tryShowSdkBanner()
            }
        }
    }

    /**
     * Pay info is fetched asynchronously and loadBannerData only runs in its callback, so the
     * request carries the user's pay state; the activity is null if the context reference is gone
     * or not a BaseActivity.
     */
    private fun tryLoadBannerData() {
        AdPayInfoHelper
            .loadPayInfo(
                mComicDetail = comicBanner.getComicDetailResponse(),
                activity = getContextRef()?.get() as? BaseActivity
            ) { payInfo ->
                loadBannerData(payInfo)
            }
    }

    /**
     * Refuses while a banner is visible or the current ad has already been shown; the loading flag
     * then keeps a second request out until the first reaches an empty, error or load-end
     * callback.
     */
    private fun loadBannerData(payInfo: Int) {
        // 正在展示或广告已关闭时不发起请求
        if (showing || adResult?.showed == true) {
            LogUtils.errorFormat(TAG, "当前banner正在展示: $showing，请求结果是否被关闭了：${adResult?.showed} 不发起请求～")
            return
        }

        if (loading) return

        loading = true

        // Targeting properties are comic id, topic id, ad target ids (empty string when null) and
        // pay info; the whole array is null when there is no comic detail.
        val properties = comicBanner.getComicDetailResponse()?.let {
            arrayOf<Any?>(
                it.getComicId().toString(),
                it.getTopicId().toString(),
                it.adTargetIds ?: "",
                payInfo.toString()
            )
        }
        LogUtils.trace(TAG, "尝试加载广告banner数据～")
        // On data, loading stays true because the SDK load that follows still has to finish;
        // onLoadEnd clears it.
        getLifecycleLoader().loadAdForPos(AdRequest.AdPos.ad_18, object : AdLoadListener<AdModel> {
            override fun onResponseWithData(
                response: AdShowResponse,
                modelList: List<AdModel>
            ) {
                LogUtils.trace(TAG, "尝试加载广告banner数据～onSuccess")
                handleAdResponse(response, modelList)
            }

            // Empty and error responses both release the loading flag and shorten the next scroll
            // threshold through handleRetryTick.
            override fun onResponse(response: AdShowResponse) {
                LogUtils.trace(TAG, "尝试加载广告banner数据～onEmpty")
                loading = false
                handleRetryTick()
            }

            override fun onError(throwable: Throwable) {
                LogUtils.trace(TAG, "尝试加载广告banner数据～onFailure")
                loading = false
                handleRetryTick()
            }
        }, properties)
    }

    /**
     * Example with baseThreshold 60: failures one to three set retryCount to 1, 2, 3 and
     * scrollThreshold to 15; the fourth makes it 4, which restores 60, marks a position reset and
     * sets the count back to 0.
     */
    private fun handleRetryTick() {
        if (retryCount <= 3) incrementRetry()
        if (retryCount == 4) {
            scrollThreshold = baseThreshold
            markPositionReset(); retryCount = 0
        }
    }

    private fun incrementRetry() {
        retryCount++; scrollThreshold = retryThreshold
    }


    /**
     * Derives the request interval, then merges SDK unit configs and the server ad model for ad_18
     * into one list to load.
     */
    fun handleAdResponse(response: AdShowResponse, list: List<AdModel>) {
        // 获取请求间隔
        val adPosMetaModelsCount = response.skdAdPosMetaList?.size ?: 0
        // Each entry overwrites baseThreshold in turn; the when block below then sets the final
        // value from the ad_18 entry.
        for (i in 0 until adPosMetaModelsCount) {
            response.skdAdPosMetaList?.getOrNull(i)?.let {
                baseThreshold = it.requestIntervals
            }
        }
        // 找到对应广告位的配置
        val sdkConfigModel = response.skdAdPosMetaList?.firstOrNull { it.adPosId == AdRequest.AdPos.ad_18.getId() }
        val adModel = list.firstOrNull { it.adPosId == AdRequest.AdPos.ad_18.getId() }
        // 请求间隔为0时使用默认值
        baseThreshold = when {
            sdkConfigModel?.requestIntervals == 0 -> 60
            sdkConfigModel != null -> sdkConfigModel.requestIntervals
            else -> baseThreshold
        }

        scrollThreshold = baseThreshold
        // Only when there is neither a server model nor any SDK config does the response count as
        // empty and go to the retry path.
        if (adModel == null) {
            if (sdkConfigModel?.sdkConfigList == null || sdkConfigModel.sdkConfigList?.size == 0) {
                LogUtils.trace(TAG, "尝试加载广告banner数据~获取都为空")
                loading = false
                handleRetryTick()
                return
            }
        }

        // 组装待加载的广告单元
        val logonAdId2UnitModels = mutableListOf<AdLoadUnitModel>()

        // SDK units go first and the server model is appended last, so with the serialized
        // strategy below the server ad is tried after the SDK units.
        sdkConfigModel?.sdkConfigList?.let {
            logonAdId2UnitModels.addAll(it)
        }

        adModel?.let {
            logonAdId2UnitModels.add(it)
        }

        loadAdUnits(sdkConfigModel, logonAdId2UnitModels)
    }

    /**
     * Results arrive through onLoadEnd, since this controller is both the ad callback and the SDK
     * load-end callback.
     */
    private fun loadAdUnits(adPosMetaModel: AdPosMetaModel?, logonAdId2UnitModels: MutableList<AdLoadUnitModel>) {
        // Returns without loading when the context reference is gone or is not an Activity.
        val activity = getContextRef()?.get() as? Activity ?: return

        val nativeAdOption = NativeAdOptions(
            context = activity,
            adPosMetaModel = adPosMetaModel,
            adUnitModels = logonAdId2UnitModels
        ).apply {
            adCallback = this@BannerController
            sdkLoadEndCallback = this@BannerController
            // Serialized loading, with banner as both primary and secondary type and grid-feed
            // image aspect.
            loadStrategy = LoadStrategy.Serialized
            adType = AdType.BANNER
            secondaryAdType = AdType.BANNER
            legalImageAspect = LegalImageAspect.GRID_FEED
        }
        // 加载广告
        loaderManager.loadAd(nativeAdOption)
    }

    /**
     * Clears loading whether or not the load worked; on success the AdTimeBlock report is re-armed
     * and retries reset before the ad is shown.
     */
    override fun onLoadEnd(result: Boolean, nativeAdResults: List<NativeAdResult>) {
        LogUtils.trace(TAG, "收到sdkLoadEndCallback， result: $result, nativeResults: ${nativeAdResults.size}, ${nativeAdResults.getOrNull(0)?.title}}")
        loading = false
        if (result) {
            timeBlockReported = false
            val oldAd = loaderManager.getAvailableAd(AdRequest.AdPos.ad_18.getId())
            if (oldAd != null) {
                adResult = oldAd
                retryCount = 0
                oldAd.showNativeBanner()
            }
        }
    }

    /**
     * 尝试展示SDK的InBanner广告
     */
    private fun tryShowSdkBanner() {
        // Replaces adResult with whatever the loader currently holds for ad_18, which may be null,
        // so nothing is shown then.
        adResult = loaderManager.getAvailableAd(adPosId)
        LogUtils.trace(TAG, "----------> tryShowSdkBanner, ----: $adResult")
        adResult?.showNativeBanner()
    }


    /**
     * Guards run in order: already shown, VIP member with an ad meant only for non-VIP users, no
     * comic detail, chapter not viewable, already showing, not full screen, host veto, another ad
     * visible. Any match returns before the window manager is asked.
     */
    private fun NativeAdResult.showNativeBanner() {
        LogUtils.trace(TAG, "尝试展示SDKBanner。。。。。。 $this comicBanner.canShow() ${comicBanner.canShow()}")
        val result = this
        if (result.showed) {
            LogUtils.trace(TAG, "广告数据已经关闭过， 不再展示$this")
            return
        }
        // 是否vip定向广告
        if (ARouter.getInstance().navigation(IKKMemberService::class.java)?.isMember(Global.getApplication()) == true
            && result.isDeliverUnvip
        ) {
            LogUtils.trace(TAG, "VIP开通成功，当前仅定向非VIP， 不展示。。。。。。 $this")
            return
        }

        // 漫画章节数据异常或不能阅读时不展示
        val comicResponse: ComicDetailResponse = comicBanner.getComicDetailResponse() ?: run {
            LogUtils.trace(TAG, "漫画章节数据异常，不展示。。。。。。 $this")
            return
        }
        if (!comicResponse.isCanView) {
            LogUtils.trace(TAG, "漫画章节不能阅读，不展示。。。。。。 $this")
            return
        }
        if (showing) {
            LogUtils.trace(TAG, "当前banner正在展示了，不再重复展示。。。。。。 $this")
            return
        }
        if (!fullScreen) {
            LogUtils.trace(TAG, "非全屏，不展示全屏banner。。。。。。 $this")
            return
        }
        if (!comicBanner.canShow()) {
            LogUtils.trace(TAG, "comicBanner 返回不允许展示Banner。。。。。。 $this")
            return
        }
        if (otherAdShowing) {
            LogUtils.trace(TAG, "当前有其他广告的View在展示，不进行展示。。。。。 $this")
            return
        }

        // Requests slot "adBottomBanner" at priority 200 with three float ad views in its slave
        // list; the view is added only in onShown, not here.
        LogUtils.trace(TAG, "调用弹窗管理器，进行banner展示。。。。。 $this")

        // 向弹窗管理器申请展示底部banner
        FloatWindowRequest.create("infiniteActivity")
            .setDistinctId("adBottomBanner")
            .setPriority(200)
            .setSlaveList(
                listOf(
                    "InfiniteFloatAdLeftBottomView",
                    "InfiniteFloatAdLeftTopView",
                    "InfiniteFloatAdRightBottomView"
                )
            )
            .setCallback(object : FloatWindowCallbackAdapter() {
                // showBanner can still decline after the slot is granted, because of the show
                // interval or a missing content view.
                override fun onShown() {
                    //申请浮窗展示通过
                    showBanner()
                }

                // Dismissal from the manager, for example by a higher-priority window, hides the
                // banner without a reload flag.
                override fun onDismissed(reason: FloatWindowReason) {
                    dismissBanner(false)
                }
            })
            .show()

    }

    /**
     * 广告栏用户操作事件回调
     */
    override fun onAdExposed(result: NativeAdResult) {
        // Forwards this callback to the view operation's onClick.
        AdLogger.logMessage(TAG, "收到onClick的回调, 执行onClose")
        viewOperation?.onClick()
    }

    /**
     * Runs the close path: drops all loaded native ads, dismisses the slot and marks a reset so
     * the scroll distance is measured again from the next position.
     */
    override fun onAdLoaded(result: NativeAdResult) {
        AdLogger.logMessage(TAG, "收到onClose的回调, 执行remove")

        // 关闭后清空广告并撤下浮窗
        loaderManager.clearNativeAds()
        requestFloatWindow(true)
        markPositionReset()
    }

    /**
     * Builds the same request as the show path but calls dismiss(); the manager's onDismissed then
     * routes to dismissBanner.
     */
    private fun requestFloatWindow(needReload: Boolean) {
        FloatWindowRequest.create("infiniteActivity")
            .setDistinctId("adBottomBanner")
            .setPriority(200)
            .setCallback(object : FloatWindowCallbackAdapter() {
                override fun onShown() {
                    //申请浮窗展示通过
                    showBanner()
                }

                override fun onDismissed(reason: FloatWindowReason) {
                    dismissBanner(needReload)
                }
            }).dismiss()
    }

    /**
     * Delegates to the base controller's clearLoadCache.
     */
    fun reloadAd() {
        clearLoadCache()
    }


    /**
     * Delivered on the main thread; the action type is used as the reader position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSingleActionEvent(event: SingleActionEvent) {
        handleScrollPosition(event.actionType)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFullScreenActionEvent(event: FullScreenEvent) {
        setFullScreen(event.getFullScreen())
    }

    /**
     * Works in relative distance: a pending reset moves the baseline to the current position, so
     * the delta restarts at 0.
     */
    private fun handleScrollPosition(position: Int) {
        LogUtils.trace(TAG, "handleActionEvent: currentPosition滚动 $position gridNow$gridDelta, $showing, $scrollThreshold, $reachedThreshold")
        if (positionResetPending) {
            gridLastEnd = position
            positionResetPending = false
        }
        // Example with gridLastEnd 100 and threshold 60: position 160 gives delta 60 and triggers,
        // 150 gives 50 and does nothing.
        gridDelta = position - gridLastEnd
        LogUtils.trace(TAG, "滚动 $position gridNow $gridDelta")
        // 第一次滚动到指定位置
        if (!reachedThreshold && gridDelta == scrollThreshold) {
            // The exact-match branch can run only once, because reachedThreshold is never cleared
            // here; later triggers use the >= check below.
            if (!showing) {
                reachedThreshold = true
                onScrollTrigger(position)
                return
            }
        }
        // 后续
        if (gridDelta >= scrollThreshold) {
            // Fires on every position at or past the threshold while nothing is showing, and
            // onScrollTrigger moves the baseline forward.
            if (!showing) {
                onScrollTrigger(position)
            }
        }
        LogUtils.trace(TAG, "滚动 $position gridLastEnd $gridLastEnd")
    }

    /**
     * Moves the baseline up by the measured delta, then loads only when no ad is held or the held
     * ad has already been shown.
     */
    private fun onScrollTrigger(i: Int) {
        gridLastEnd += gridDelta
        LogUtils.trace(TAG, "触发 $i gridLastEnd$gridLastEnd")
        // The reset after starting a load makes the next scroll event the new baseline.
        if (!showing && (adResult == null || adResult != null && adResult!!.showed)) {
            tryLoadBannerData()
            markPositionReset()
        }
    }

    /**
     * Only IMAGE_READ_CHANGE is handled, and its Int data is treated as the current reader
     * position.
     */
    fun handleActionEvent(actionEvent: ActionEvent) {
        when (actionEvent.action) {
            ActionEvent.Action.IMAGE_READ_CHANGE -> {
                handleScrollPosition(actionEvent.getData<Int>())
            }
            else -> Unit
        }
    }

    /**
     * Deferred: handleScrollPosition applies it on the next position it receives.
     */
    private fun markPositionReset() {
        positionResetPending = true
    }

    /**
     * A position change only tries to show an ad already loaded; it does not count toward the
     * scroll threshold.
     */
    fun handleDataChanged(changedEvent: DataChangedEvent?) {
        when (changedEvent?.type) {
            DataChangedEvent.Type.FULL_SCREEN_MODE -> {
                setFullScreen(changedEvent.getData<Boolean>())
            }

            DataChangedEvent.Type.CURRENT_POSITION -> {
                tryShowSdkBanner()
            }

            else -> Unit
        }
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    /**
     * Reaching the last image dismisses the slot.
     */
    override fun onLastImageShown() {
        requestFloatWindow(true)
    }

    /**
     * The flag also blocks showNativeBanner, so the banner stays hidden until the other ad is
     * gone, then it retries.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        otherAdShowing = visible
        if (otherAdShowing) {
            requestFloatWindow(true)
        } else {
            tryShowSdkBanner()
        }
    }

    /**
     * A shown ad has its view removed by tag; otherwise the view is only hidden through its
     * operation, so it can be shown again.
     */
    private fun dismissBanner(needReload: Boolean) {
        LogUtils.trace(TAG, "dismiss from 弹窗优先级")
        if (adResult != null && adResult!!.showed) {
            contentView?.removeView(contentView?.findViewWithTag(VIEW_TAG))
        } else {
            viewOperation?.onHide()
        }
        showing = false
        // 只有存在广告时才记录
        if (adResult != null) {
            // Logs the dismiss time so that the show interval check in showBanner is measured from
            // it.
            FloatWindowTimeManager.recordDismiss(javaClass)
        }
    }

    /**
     * Gets the slot through the window manager, then checks the shared show interval before
     * touching any view.
     */
    private fun showBanner() {
        LogUtils.trace(TAG, "弹窗管理器，banner真正调用展示。。。。。 $adResult， $contentView")
        val activity = getContextRef()?.get()
        if (adResult == null || activity !is Activity) return
        if (!FloatWindowTimeManager.canShow(javaClass)) {
            // Reports AdTimeBlock at most once per loaded ad; onLoadEnd clears the flag.
            if (!timeBlockReported) {
                AdReportEvent("AdTimeBlock")
                    .setPosId(adResult?.imageUrl)
                    .setPassback(adResult?.description)
                    .upload()
                AdLogger.logWithTag(TAG, "尝试显示浮标广告， 由于其他广告位刚刚显示，未到达再次显示阈值，上传AdTimeBlock事件")
                LogUtils.trace(TAG, "上传AdTimeBlock事件")
                timeBlockReported = true
            }
            LogUtils.trace(TAG, "尝试显示浮标广告， 由于其他广告位刚刚显示，未到达再次显示阈值，不再展示")
            return
        }
        val contentView = contentView ?: return
        // The server impression location sets the container's top margin as a screen percentage:
        // height 2000 with yCoord 80 gives 1600; a missing value gives 0.
        val adPosMetaModel = adResult!!.nativeAdModel.adOptions.adPosMetaModel
        val yCoord = adPosMetaModel?.adImpressionLocation?.yCoord ?: 0
        val layoutParams = contentView?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = (ScreenUtils.getScreenHeight() * yCoord / 100f).toInt()
        // clicked marks that the view was already built and bound, so a later grant only shows it
        // again through viewOperation.
        if (adResult!!.clicked) {
            viewOperation?.onShow()
            showing = true
        } else {
            LogUtils.trace(TAG, "bannerView： showView nativeView")
            contentView?.removeView(contentView?.findViewWithTag(VIEW_TAG))
            // Any old tagged view is removed first so the container never holds two banners.
            val adResult = adResult!!
            var primaryView: AdVipOpeningGuideView? = null
            // VIP引导广告需附加开通引导View
            if (adResult.isVipReferral) {
                // VIP referral ads get a guide view as primary view, bound to the ad's image URL
                // and description; without an Activity the show is dropped.
                primaryView = AdVipOpeningGuideView(getContextRef()?.get() as? Activity ?: return)
                primaryView.bindConfig(
                    config = null,
                    jumpUrl = adResult.imageUrl,
                    title = adResult.description
                )
                primaryView.setTipsBackground()
            }
            // The builder makes layout params of its own, and the created view is added with
            // separate ones below.
            val builder = NativeViewCreateBuilder
                .create(contentView).setAdResult(adResult)
                .setLayoutParams(createLayoutParams())
                .setPrimaryView(primaryView)
                .addView(primaryView)
            // The tag lets later dismiss and rebuild steps find this view by VIEW_TAG.
            val view = (adResult.nativeView?.createView(builder) as? ViewGroup)?.apply {
                tag = VIEW_TAG
            }
            // If the native view cannot be created, nothing is added, and showing and clicked stay
            // false.
            if (view != null) {
                contentView?.addView(view, createLayoutParams())
                adResult.nativeView?.bindView()
                viewOperation = adResult.nativeView?.getViewOperation()
                adResult.clicked = true
                showing = true
            }
        }
    }

    fun isShowing() = showing

    /**
     * Full-width, content-height params pinned bottom-center, with margins 16dp left, 12dp right,
     * 12dp bottom and none on top.
     */
    private fun createLayoutParams(): FrameLayout.LayoutParams {
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        layoutParams.setMargins(
            UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp),
            0,
            UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp),
            UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp)
        )
        return layoutParams
    }

    /**
     * Releases the native view operation after the base class cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewOperation?.onRelease()
    }

    /**
     * Zeroes the baseline, so after returning the next delta is counted from position 0 unless a
     * reset is pending.
     */
    override fun onStop() {
        super.onStop()
        gridLastEnd = 0
    }

    /**
     * Both are lazy: the content view is read from the host on first use and cached for later
     * calls.
     */
    private val adPosId: String by lazy { AdRequest.AdPos.ad_18.getId() }
    private val contentView: ViewGroup? by lazy { comicBanner.getContentView() }

    companion object {
        private const val TAG = "KK-AD-BannerController"
        private const val VIEW_TAG = "comic_ad_banner_view"
    }
}
