/*
 * Decides whether and when to show a full-screen ad between comic chapters in an infinite reader,
 * and then shows it. Comic-change and scroll events are passed in through onDataChanged. They
 * reset state and, once reading progress falls inside the configured window, load pay info, then a
 * feed ad, and preload a reward video. A successful feed response then triggers a banner load.
 * EventBus action events for moving to the previous or next chapter either show the ad through a
 * float-window slot or post the chapter switch at once. All steps share the status held in
 * endingAdInfo, and onActionEvent only receives events after registerEventBus.
 */
package com.cyvetec.ad.controller.biz

import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.ad.IHolderFactory
import com.cyvetec.ad.controller.adinterface.IAdOperation
import com.cyvetec.ad.controller.base.AdControllerBuilder
import com.cyvetec.ad.controller.base.DetectScrollType
import com.cyvetec.ad.controller.base.IAdControllerOperation
import com.cyvetec.ad.controller.base.LoadDataType
import com.cyvetec.ad.controller.base.ScrollInterceptType
import com.cyvetec.ad.controller.base.ShowType
import com.cyvetec.ad.model.AdFeedBackMessage
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.net.AdLoadListener
import com.cyvetec.ad.net.AdPosRequestInfo
import com.cyvetec.ad.net.AdRequest.AdPos
import com.cyvetec.ad.param.AdLoadParam
import com.cyvetec.ad.track.AdTracker
import com.cyvetec.ad.view.innerfullview.AdComicEndingFullView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.annotation.ad.FloatWindowGroup
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider
import com.cyvetec.comic.infinitecomic.controller.IInfiniteAdHandler
import com.cyvetec.comic.infinitecomic.event.ActionEvent
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent
import com.cyvetec.comic.infinitecomic.model.TrackString
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.nativ.model.AdType
import com.cyvetec.library.ad.nativ.sdk.LegalImageAspect
import com.cyvetec.library.ad.nativ.view.ViewTemplate
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdShowCallback
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.ui.toast.KKToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc:章末广告控制器
 */
@FloatWindowGroup(groupName = "ComicEndingAdDistinctID",
    groupTag = "infiniteActivity",
    pageNames = ["InfiniteAdGroup1", "InfiniteAdGroup2"],
    resIds = [350, 350]
)
/**
 * The annotation's groupTag, distinct group name and 350 match the biz, distinct id and priority
 * used by the FloatWindowRequest in tryShowFullView. Property initializers below read the
 * constructor parameters directly, so they do not depend on the init block having run first.
 */
class ComicEndingAdController(dataProvider: ComicInfiniteDataProvider,
                              activity: BaseActivity, recyclerView: RecyclerView,
                              adOperation: IAdOperation?){
    companion object {
        const val TAG = "ComicEndingAdController"
    }

    var infiniteAdHandler: IInfiniteAdHandler? = null
    private val dataProvider: ComicInfiniteDataProvider
    val activity: BaseActivity
    private val recyclerView: RecyclerView
    private val adOperation: IAdOperation?
    var endingFullView: AdComicEndingFullView? = null
    private var lastPosition = -1
    /**
     * Snapshot of the feed result, taken in prepareAndShow and handed to the full view when the
     * float window reports it is shown.
     */
    private var nativeAdResult: NativeAdResult? = null
    /**
     * Guards against showing twice. Set true in onShown, and set false by the view's dismiss
     * callback and by clearData.
     */
    @Volatile
    var isAdShowing = false

    //通投广告入参需要的参数
    private var loadIndex: Int = 0

    init {
        this.dataProvider = dataProvider
        this.activity = activity
        this.recyclerView = recyclerView
        this.adOperation = adOperation
    }

    /**
     * Drives the status for the feed load. A response without data counts as a failure. A response
     * with data is stored and marks success.
     */
    private val feedAdLoadListener = object : AdLoadListener<AdModel> {

        override fun onResponse(adShowResponse: AdShowResponse) {
            setEndingStatus(EndingAdStatus.DATA_LOADED_FAILED)
        }

        override fun onResponseWithData(adShowResponse: AdShowResponse, data: List<AdModel>) {
            endingAdInfo.showResponse = adShowResponse
            setEndingStatus(EndingAdStatus.DATA_LOADED_SUCCEED)
            AdLogger.debug(TAG, " 当前的信息流adShowResponse")
            // The banner is only requested when the feed response has ads or carries SDK config
            // for the feed position, so a banner never loads without a usable feed response.
            if (!adShowResponse.isAdEmpty || adShowResponse.containSDKConfig(AdPos.ad_comic_ending_feed.id)) {
                requestBannerAd()
            }
        }

        override fun onError(t: Throwable) {
            setEndingStatus(EndingAdStatus.DATA_LOADED_FAILED)
        }


    }

    /**
     * The feed operation supplies holderFactory and answers hasLoadedPos. Its listener is the only
     * place where the loaded and failed statuses are set.
     */
    private val feedOperation: IAdControllerOperation = AdControllerBuilder.create(
        AdPos.ad_comic_ending_feed)
        .setLoadDataType(LoadDataType.LoadImmediatelyAfterResponse)
        .setContext(activity)
        .setImageAspect(LegalImageAspect.UN_CHECK)
        .setLoadingEnabled(true)
        .setAutoRefresh(true)
        .setDetectScrollType(DetectScrollType.AUTO_DETECT)
        .setSpecialAdType(null)
        .setScrollInterceptType(ScrollInterceptType.AllScrollIntercept)
        .setAdLoadListener(feedAdLoadListener)
        .setAdOperation(adOperation)
        .setRecyclerView(recyclerView)
        .setShowType(ShowType.ShowAlways)
        .build()

    /**
     * The banner operation has no listener. Its result is read on demand through nativeAdResult,
     * when the full view is built and in the show-fail tracking.
     */
    private val bannerOperation = AdControllerBuilder
        .create(AdPos.ad_comic_ending_banner)
        .setLoadDataType(LoadDataType.LoadImmediatelyAfterResponse)
        .setContext(activity)
        .setImageAspect(LegalImageAspect.UN_CHECK)
        .setLoadingEnabled(true)
        .setAdType(AdType.BANNER)
        .setViewTemplate(ViewTemplate.TEMPLATE_BANNER_TEXT)
        .setBackupAdType(AdType.BANNER)
        .setAutoRefresh(true)
        .build()

    /**
     * The stored index is only used by sendFeedBackMessageNow, which posts feedback only for
     * values above 0.
     */
    fun setAdPosition(position: Int) {
        endingAdInfo.adIndex = position
    }

    /**
     * Reward video show failures are ignored here.
     */
    private val rewardAdShowCallback = object :
        RewardVideoAdShowCallback {

        override fun onShowFailed(code: Int, errorMsg: String) {
        }
    }

    /**
     * The single mutable state object. The listener above reads it only when its callbacks fire,
     * which happens after construction has finished.
     */
    private val endingAdInfo = EndingAdInfo()
    /**
     * The activity's root content frame, resolved on first use. The full view attaches to it.
     */
    val contentView: FrameLayout? by lazy {
        activity?.findViewById<FrameLayout>(android.R.id.content)
    }


    val currentIndex
        get() = dataProvider.currentPosition

    val holderFactory: IHolderFactory
        get() = feedOperation.holderFactory

    private val endingStatus
        get() = endingAdInfo.status


    /**
     * This method is not an EventBus subscriber, so the caller must forward events to it. A comic
     * change resets state with auto-load off and tries to load immediately. Scroll info forwards
     * only the offset.
     */
    fun onDataChanged(event: DataChangedEvent?) {
        when (event?.type) {
            DataChangedEvent.Type.CURRENT_COMIC -> {
                AdLogger.debug(TAG, "收到currentComic事件，comicId: " + dataProvider.currentComicId + ", 重置数据~")
                clearData(false)
                tryStartLoadAd(currentIndex)
            }
            DataChangedEvent.Type.SCROLL_INFO -> {
                onPositionChanged(event.getData<ScrollInfo>().offset)
            }
            else -> {
            }
        }
    }

    /**
     * Resets the shared ad info, sets auto-load on both operations to the given flag and clears
     * the showing flag.
     */
    fun clearData(isAutoLoadData: Boolean) {
        AdLogger.info(TAG, "===clearData===")
        endingAdInfo.reset()
        feedOperation.setAutoLoad(isAutoLoadData)
        bannerOperation.setAutoLoad(isAutoLoadData)
        isAdShowing = false
    }


    /**
     * Only forward scrolls (offset > 0) while the status is IDLE start a load. Any other status,
     * including loading, ignores scrolling until the state changes.
     */
    private fun onPositionChanged(offset: Int) {
        if (offset <= 0) {
            return
        }
        when (endingAdInfo.status) {
            EndingAdStatus.IDLE -> {
                tryStartLoadAd(currentIndex)
            }
            else -> {
            }
        }
    }

    private fun setEndingStatus(status: EndingAdStatus) {
        endingAdInfo.status = status
    }

    /**
     * Asks the float-window manager for a slot and builds the view only once the slot is shown.
     * Closing the view sends feedback, clears the flag, releases the slot and only then switches
     * chapter, so navigation waits for the ad to close.
     */
    private fun tryShowFullView(next: Boolean, trackString: TrackString) {
        if (isAdShowing) {
            AdLogger.debug(TAG, "片尾广告已经正在显示，不重复显示～")
            return
        }
        val request = FloatWindowRequest
            .setBiz("infiniteActivity")
            .setDistinctId("ComicEndingAdDistinctID")
            .setPriority(350)
        request.setCallback(object :
            FloatWindowCallbackAdapter() {
            override fun onShown() {
                // Checked again because the slot is granted after the earlier check, and a second
                // request could reach here first.
                if (isAdShowing) {
                    return
                }
                isAdShowing = true
                AdLogger.debug(TAG, "开始显示")
                endingFullView = AdComicEndingFullView(activity)
                    .bindLayout(R.layout.ad_comic_ending_full_view)
                    .setRefreshEnabled(true)
                    .setAdResult(nativeAdResult)
                    .setBannerAdResult(bannerOperation.nativeAdResult)
                    .setDismissCallback {
                        sendFeedBackMessageNow()
                        isAdShowing = false
                        request.dismiss()
                        postComicSwitch(next, trackString)
                    }
                    .setStartCallback { setEndingStatus(EndingAdStatus.ANIMATING) }
                    .setEndCallback { setEndingStatus(EndingAdStatus.SHOWING) }
                    .setAdClickCallback { }
                    .setResultCallback { }
                    .setRewardAdShowCallback(rewardAdShowCallback)
                    .attachTo(contentView)
                    .show()
            }

            // A dismissal by the float-window manager only updates the status. It does not post a
            // chapter switch.
            override fun onDismissed(reason: FloatWindowReason) {
                setEndingStatus(EndingAdStatus.DISMISSED)
            }
        }).show()
    }

    /**
     * 尝试开始加载广告
     */
    private fun tryStartLoadAd(position: Int) {
        // Stops without changing status if there is no current detail, the comic is not viewable,
        // an ad was already shown, or progress is outside the load window.
        val comicDetailResponse = dataProvider.currentComicDetail ?: return
        if (!comicDetailResponse.isCanView) {
            AdLogger.debug(TAG, "当前漫画不可阅读，不进行加载")
            return
        }
        if (endingAdInfo.isAdShown) {
            return
        }
        if (!isWithinLoadRange()) {
            return
        }

        // Set before the asynchronous pay-info call, so further scroll events, which only load
        // while IDLE, cannot start a second load.
        setEndingStatus(EndingAdStatus.DATA_LOADING)
        AdLogger.debug(TAG, "更新为DataLoading状态～")
        val comicId = comicDetailResponse.comicId
        val topicId = comicDetailResponse.topicId
        val adTargetIds = comicDetailResponse.adTargetIds

        // 付费信息返回，再请求广告
        AdPayInfoHelper.loadPayInfo(activity, comicDetailResponse) { index ->
                loadIndex = index
                // The arguments are comic id, topic id, ad target ids (empty string when null) and
                // the pay-info index, all passed as strings.
                val args = arrayOf<Any?>(comicId.toString(), topicId.toString(),
                    adTargetIds ?: "", index.toString())
                // A JSON array of request infos for the feed and reward positions, sent as the
                // scene of the feed load.
                val extra = GsonUtil.toJson(
                    arrayOf(AdPosRequestInfo(AdPos.ad_comic_ending_feed.id), AdPosRequestInfo(AdPos.ad_comic_ending_reward.id))
                )
                AdLogger.debug(TAG, "真正发起网络请求 comicId = $comicId")
                feedOperation.loadAd(AdLoadParam().apply {
                    this.args = args
                    scene = extra
                })
                preloadRewardVideo()
        }

    }

    /**
     * Reuses the feed arguments with loadIndex. It does nothing if the current detail is null.
     */
    private fun requestBannerAd() {
        AdLogger.debug(TAG, "发起banner网络请求")
        val comicDetailResponse = dataProvider.currentComicDetail
        if (comicDetailResponse != null) {
            val comicId = comicDetailResponse.comicId
            val topicId = comicDetailResponse.topicId
            val adTargetIds = comicDetailResponse.adTargetIds
            bannerOperation.loadAd(AdLoadParam().apply {
                this.args = arrayOf<Any?>(comicId.toString(), topicId.toString(),
                    adTargetIds ?: "", loadIndex.toString())
            })
        }
    }

    /**
     * The reward video is preloaded only for a logged-in user. The account service is looked up
     * through ARouter, and a null service counts as logged out.
     */
    private fun preloadRewardVideo() {
        val accountService = ARouter.getInstance().navigation(
            IKKAccountDataProvider::class.java)
        if (accountService == null || !accountService.isLoggedIn()) {
            AdLogger.warning(TAG, "未登陆态，不预加载激励视频～")
            return
        }
        val rewardVideoParams = RewardVideoParams(
            "comic_ending_reward",
            AdPos.ad_comic_ending_reward.id
        )
        AdLogger.debug(
            TAG,
            "预加载激励视频～"
        )
        RewardVideoAdProvider.preload(rewardVideoParams)
    }

    /**
     * Both bounds are inclusive. For example, with a begin of 50 and an end of 90, progress 60
     * passes and 95 fails. A progress of -1 fails unless the begin percent is -1 or lower.
     */
    private fun isWithinLoadRange(): Boolean {
        val progress = calculateProgress(currentIndex)
        val startLoad = feedOperation.getFeedConfig().adBeginLoadPercent
        val cancelLoad = feedOperation.getFeedConfig().adEndLoadPercent
        return startLoad <= progress && cancelLoad >= progress
    }

    /**
     * Percent of images reached, using integer division. For example, position 9 of 20 images
     * gives (10 * 100) / 20 = 50. Returns -1 when there is no detail for currentComicId, it has no
     * images, or it cannot be viewed.
     */
    private fun calculateProgress(position: Int): Int {
        val comicDetailResponse: ComicDetailResponse? =
            dataProvider.getComicDetail(dataProvider.currentComicId)
        if (comicDetailResponse != null) {
            if (comicDetailResponse.imageSize > 0) {
                if (comicDetailResponse.isCanView) {
                    return (position + 1) * 100 / comicDetailResponse.imageSize
                }
            }
        }
        return -1
    }

    /**
     * Closes the view only after its entry animation has ended (SHOWING). It returns false while
     * ANIMATING or in any other status, which tells the caller whether anything was closed.
     */
    fun closeIfShowing(): Boolean {
        return when (endingStatus) {
            EndingAdStatus.SHOWING -> {
                endingFullView?.dismiss()
                setEndingStatus(EndingAdStatus.DISMISSED)
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Safe to call repeatedly. Registering is required for onActionEvent to receive anything.
     */
    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Handled on the main thread because the handlers show a toast and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(actionEvent: ActionEvent) {
        when (actionEvent.action) {
            ActionEvent.Action.PREV_COMIC_WITH_AD -> {
                prepareAndShow(false, actionEvent.getData<TrackString>())
            }
            ActionEvent.Action.PREPARE_NEXT_COMIC_WITH_AD -> {
                prepareAndShow(true, actionEvent.getData<TrackString>())
            }
            ActionEvent.Action.ENDING_AD_VIEW -> {
                trackEndingAdView(actionEvent)
            }
            else -> {
            }
        }
    }

    /**
     * If the feed has no loaded position for the current comic, a banner show failure with code 31
     * is reported and the chapter switches at once. An already exposed feed ad also switches
     * directly.
     */
    private fun prepareAndShow(next: Boolean, trackString: TrackString) {
        if (!feedOperation.hasLoadedPos(dataProvider.currentComicId.toString())) {
            AdLogger.debug(TAG, "当前没有可展示数据，return")
            bannerOperation.nativeAdResult?.apply {
                AdTracker.onShowFail(getAdPosId(), 31, getAdModel()?.adPassback)
            }
            postComicSwitch(next, trackString)
            return
        }
        nativeAdResult = feedOperation.nativeAdResult
        if (nativeAdResult?.isExposed == true) {
            AdLogger.debug(TAG, "广告已经曝光过了，return")
            postComicSwitch(next, trackString)
            return
        }
        val toast = KKToast.makeTextWithDefaults("即将进入话尾广告")
        toast.show()
        // Shows the toast, then after 1000 ms cancels it and tries the full view, using the
        // RecyclerView's message queue for the delay.
        recyclerView.postDelayed({
            toast.cancel()
            tryShowFullView(next, trackString)
        }, 1000)
    }

    /**
     * Posts an ActionEvent for the next or previous chapter, carrying the original TrackString.
     */
    private fun postComicSwitch(next: Boolean, trackString: TrackString) {
        if (next) {
            ActionEvent(ActionEvent.Action.NEXT_COMIC, activity, trackString).post()
        } else {
            ActionEvent(ActionEvent.Action.PREV_COMIC, activity, trackString).post()
        }
    }

    /**
     * Posted on EventBus with the feed position id, only when setAdPosition stored an index above
     * 0.
     */
    private fun sendFeedBackMessageNow() {
        if (endingAdInfo.adIndex > 0) {
            EventBus.getDefault().post(AdFeedBackMessage("ComicEndingAd",
                1002,
                endingAdInfo.adIndex,
                AdPos.ad_comic_ending_feed.id,
                -1, AdFeedModel()))
        }
    }

    /**
     * Reports a banner show failure with code 29 when the event data equals the feed position id
     * and a banner result exists.
     */
    private fun trackEndingAdView(actionEvent: ActionEvent) {
        val operation = bannerOperation
        operation.nativeAdResult?.let {
            if (AdPos.ad_comic_ending_feed.id == actionEvent.getData<Any?>()) {
                AdTracker.onShowFail(it.getAdPosId(), 29, it.getAdModel()?.adPassback)
            }
        }
    }


}
