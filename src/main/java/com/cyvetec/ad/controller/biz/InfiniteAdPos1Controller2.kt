/*
 * Loads the ad_1 banner ad and the ad_6 feed ad for one comic in the vertical reading view, and
 * decides when they may be shown. notifyAdReplaced screens the param, records it in currentParam
 * and marks the result for that comic as pending. It then starts the request. A response for the
 * same comic goes through processAdResponse, which passes any ad_6 to the callback at insertIndex
 * and places ad_1 at bannerIndex. It then calls showReadyAds when bannerIndex lies inside the
 * window set by loadAdInRange. isReadyToShow throttles showing by midTimeInterval, measured from
 * lastLoadTime, and reschedules itself through the handler. setBannerIndex, setInsertIndex and
 * loadAdInRange must run before the response arrives, or the matching steps are skipped.
 */
package com.cyvetec.ad.controller.biz

import android.os.Message
import com.cyvetec.ad.AdHelper
import com.cyvetec.ad.controller.biz.feed.FeedAdDataContainer
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.model.param.AdFeedParam
import com.cyvetec.ad.model.param.AdPos1Param
import com.cyvetec.ad.net.AdLoadListener
import com.cyvetec.ad.net.AdRequest.AdPos
import com.cyvetec.ad.param.AdParam
import com.cyvetec.ad.view.holder.factory.InfiniteAdPos1ViewHolderCreatorFactory
import com.cyvetec.ad.view.holder.factory.ViewHolderCreatorFactory
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.sdk.ISdkLoadEndCallback
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import kotlin.jvm.Volatile

/**
 * 无限漫加载2（新）
 */
class InfiniteAdPos1Controller2(
    private val adapterController: IInfiniteAdapterController
) : FeedAdController() {

    /**
     * Inclusive window of positions where the banner may be inserted; written by loadAdInRange and
     * checked in handleAdPos1.
     */
    var rangeStart //插入位置的范围开始
            = 0
        private set
    var rangeEnd //插入位置的范围结束
            = 0
        private set

    /**
     * Set to false when a load starts and when isReadyToShow passes, and set true when a response
     * carries an ad_1 model or SDK metas; canShowAd reads it when the cached list is empty.
     */
    private var hasShowingAds = false
    /**
     * Minimum milliseconds between lastLoadTime and a show, 2000 unless cloud config overrides it.
     */
    private var midTimeInterval = 2000L
    private var lastLoadTime: Long = 0

    /**
     * Last param accepted by notifyAdReplaced; while set, getAdPosId returns its comic id, so
     * cached results are keyed per comic.
     */
    private var currentParam: AdPos1Param? = null

    /**
     * 描述：广告是否可以展示
     */
    @Volatile
    private var enabled = true

    /**
     * 描述：广告的index
     */
    private var bannerIndex = -1

    /**
     * 描述：插入广告的index
     */
    private var insertIndex = -1

    /**
     * Reads startOffset and midTimeInterval from cloud config with fallbacks 5 and 2000; if the
     * service is absent, the current values stay.
     */
    init {
        val iCloudConfigService = ARouter.getInstance().navigation(ICloudConfigService::class.java)
        iCloudConfigService?.run {
            startOffset = getInt("adReqComicOffset", 5)
            midTimeInterval =
                getLong("adComicBtmMidTimeInterval", 2000L)
        }
    }
    /**
     * -1 makes handleAdPos1 return at once, so no banner is placed.
     */
    fun setBannerIndex(index: Int) {
        bannerIndex = index
    }
    fun getBannerIndex() = bannerIndex
    /**
     * -1 makes notifyFeedCallback return at once, so no ad_6 is handed out.
     */
    fun setInsertIndex(index: Int) {
        this.insertIndex = index
    }
    fun getInsertIndex() = insertIndex

    /**
     * 获取绝对index，结合startOffset计算，表示在第几张图片展示广告
     */
    fun toAbsoluteIndex(relativeIndex: Int) = relativeIndex + startOffset

    override fun getAdPos(): AdPos {
        return AdPos.ad_1
    }

    override fun getViewHolderCreatorFactory(): ViewHolderCreatorFactory {
        return InfiniteAdPos1ViewHolderCreatorFactory(adapterController)
    }

    /**
     * Keys the load result cache, using the comic id when a param has been accepted and otherwise
     * the ad_1 position id.
     */
    override fun getAdPosId(): String {
        if (currentParam != null) {
            return currentParam!!.comicId.toString()
        }
        return getAdPos().id
    }

    fun hasAdsFor(adPosId: Long): Boolean {
        return isLoaded(adPosId.toString())
    }

    /**
     * Drops the cached result for the comic, so the next notifyAdReplaced for it passes the
     * isLoaded check and requests again.
     */
    fun updateAds(adPosId: Long) {
        removeLoadResult(adPosId.toString())
    }

    /**
     * Removes pending delayed show messages, so handleMessage2 does not call showReadyAds after
     * destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        getHandler().removeMessages(MSG_WHAT_START)
    }

    /**
     * The edge in the scroll direction becomes maxAdCount: scrolling down over 3..8 builds a param
     * with 8, scrolling up builds one with 3.
     */
    fun loadAdInRange(comicId: Long, rangeStart: Int, rangeEnd: Int, down: Boolean) {
        this.rangeStart = rangeStart
        this.rangeEnd = rangeEnd
        showReadyAds(createAdPos1Param(comicId, if (down) rangeEnd else rangeStart))
    }

    /**
     * A null entry (never loaded, or pending since notifyAdReplaced stores null) gives false. An
     * empty list gives true only when hasShowingAds is false. Otherwise the first ad_1 entry of a
     * known type decides, through isAdExposed or ready.
     */
    fun canShowAd(adPosId: Long): Boolean {
        val models: List<AdFeedModel>? = getLoadResult(adPosId.toString())
        if (LogUtils.enabled) {
            LogUtils.trace(
                TAG,
                "models.size=" + models?.size.toString() + ";hasShowingAds=" + hasShowingAds
            )
        }
        if (models == null) {
            return false
        }
        if (models.isEmpty()) {
            return !hasShowingAds
        }
        for (model in models) {
            @Suppress("UNCHECKED_CAST") val data = model.data
            if (AdPos.ad_1 == AdPos.getPos(model.adPos)) {
                if (data is AdModel) {
                    return data.isAdExposed
                } else if (data is NativeAdResult) {
                    return data.ready
                }
            }
        }
        return false
    }

    /**
     * Loads only for a viewable comic with a positive id, in vertical mode and with at least
     * startOffset images; with startOffset 5, a comic of 4 images requests nothing.
     */
    override fun <T : AdParam> notifyAdReplaced(param: T?) {
        if (param !is AdPos1Param) {
            return
        }
        val comicResponse = param.comicResponse ?: return
        if (!AdHelper.isViewable(comicResponse) || comicResponse.id <= 0L
            || ComicUtil.isHorizontalMode(param.pageScrollMode) || comicResponse.imageSize < startOffset) {
            return
        }
        val adPos = param
        currentParam = adPos
        val adPosId = getAdPosId()
        val loaded = isLoaded(adPosId)
        if (loaded) {
            return
        }

        // Only an enabled param moves the current containers into containerSet and clears the load
        // cache before the new request.
        if (param.enabled) {
            containerSet.addAll(dataMap.values)
            clearLoadCache()
        }

        val adPos1 = getAdPos()
        // The null entry marks the request as pending, and canShowAd returns false until a
        // callback replaces it.
        putLoadResult(adPosId, null)

        // Start time of the load, from which isReadyToShow measures the interval.
        lastLoadTime = System.currentTimeMillis()
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "loadAd:hasShowingAds=$hasShowingAds")
        }
        hasShowingAds = false

        // Every callback stores an empty list, so the pending null is always replaced, and only a
        // data response for the current comic is processed.
        getLifecycleLoader().loadAdForPos(adPos1, object : AdLoadListener<AdModel> {
            override fun onResponse(adShowResponse: AdShowResponse) {
                if (LogUtils.enabled) {
                    LogUtils.trace(TAG, "onEmpty")
                }
                putLoadResult(adPosId, ArrayList())
            }

            override fun onResponseWithData(response1: AdShowResponse, list: List<AdModel>) {
                putLoadResult(adPosId, ArrayList())
                // adPosId was captured before the request; if notifyAdReplaced accepted another
                // comic meanwhile, the keys differ.
                if (adPosId != this@InfiniteAdPos1Controller2.getAdPosId()) {
                    //加载期间已切换漫画，丢弃结果
                    return
                }
                processAdResponse(response1, list)
            }


            override fun onError(t: Throwable) {
                if (LogUtils.enabled) {
                    LogUtils.trace(TAG, "onFailure:t=$t")
                }
                putLoadResult(adPosId, ArrayList())
            }

        }, param.requestArgs)
    }


    /**
     * 描述：处理广告的配置
     */
    private fun processAdResponse(response: AdShowResponse, list: List<AdModel>): Boolean {
        // the ad_6 feed ad first
        notifyFeedCallback(response, list)
        // then the ad_1 banner ad
        handleAdPos1(response, list)
        return true
    }

    /**
     * Also stops when there is no ad_1 model and the SDK meta list is null or empty; the != false
     * test treats null as empty.
     */
    private fun handleAdPos1(response: AdShowResponse, list: List<AdModel>) {
        if (bannerIndex == -1) {
            return
        }
        val ad1Model = list.firstOrNull { AdPos.ad_1 == AdPos.getPos(it.adPosId) }
        val skdAdPosMetaList = response.skdAdPosMetaList
        //没有ad_1广告，SDK广告也无
        if (ad1Model == null && (skdAdPosMetaList?.isEmpty() != false)) {
            return
        }
        val ad6Model = list.firstOrNull { AdPos.ad_6 == AdPos.getPos(it.adPosId) }
        //有ad_6广告时，bannerIndex应该+1
        if (ad6Model != null) {
            // The feed ad takes a slot ahead of the banner, so bannerIndex 3 becomes 4; the
            // increment stays in the field until setBannerIndex runs again.
            bannerIndex++
        }
        // Each ad_1 SDK meta is ordered at the banner position.
        skdAdPosMetaList?.forEach { adPos ->
            adPos.run {
                if (adPosId == AdPos.ad_1.id) {
                    placeOrder = bannerIndex
                }
            }
        }

        hasShowingAds = (ad1Model != null || (skdAdPosMetaList != null && skdAdPosMetaList.isNotEmpty()))

        if (ad1Model != null) {
            ad1Model.bannerIndex = (bannerIndex)
            processResponse(response, listOf(ad1Model))
        } else {
            processResponse(response, ArrayList())
        }
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "bannerIndex:" + bannerIndex + " is in (" + rangeStart + ".." + rangeEnd
                    + ");hasShowingAds=" + hasShowingAds)
        }

        // A closed ad is only logged here; processing continues.
        if (ad1Model != null && ad1Model.isClosed) {
            LogUtils.trace(TAG, "bannerIndex:" + bannerIndex + ", 广告已经关闭过， 不再插入～")
        }
        // Inclusive check: with range 2..6, bannerIndex 6 continues and 7 returns.
        if (bannerIndex !in rangeStart..rangeEnd) {
            //如果不在插入位置，就不再去拉取sdk广告
            return
        }

        val pparam = currentParam ?: return

        // The load end callback shows again after a successful SDK load, but only once, because
        // enabled is cleared here and not set back in this class.
        val param = createAdPos1Param(pparam.comicId, bannerIndex)
        param.loadEndCallback = object : ISdkLoadEndCallback {
            override fun onLoadEnd(success: Boolean, nativeResults: List<NativeAdResult>) {
                if (success && enabled) {
                    enabled = false
                    showReadyAds(param)
                }
            }
        }
        // First show attempt, made without waiting for the SDK load to end.
        showReadyAds(param)
    }

    /**
     * 描述：处理ad_6广告，回调给外部插入
     */
    private fun notifyFeedCallback(response: AdShowResponse, list: List<AdModel>) {
        // Builds one feed model from the ad_6 AdModel at insertIndex, with the matching SDK meta
        // or null, and hands it to the callback; without an ad_6 AdModel, nothing is sent.
        if (insertIndex == -1) {
            return
        }
        val ad6Model = list.firstOrNull { AdPos.ad_6 == AdPos.getPos(it.adPosId) }
        val skdAdPosMetaList = response.skdAdPosMetaList
        val ad6SdkMeta = skdAdPosMetaList?.firstOrNull {
            AdPos.ad_6 == AdPos.getPos(it.adPosId)
        }
        if (ad6Model != null) {
            ad6Model.bannerIndex = insertIndex
            val adFeedModel = createAdFeedModel(ad6Model, ad6SdkMeta)
            getCallback()?.onAdLoaded(currentParam, listOf(adFeedModel))
        }
    }

    /**
     * With midTimeInterval 2000 and a load 500 ms ago, this returns false and posts a retry in
     * 1500 ms. removeMessages first keeps only the latest retry pending.
     */
    override fun isReadyToShow(feedAdDataContainer: FeedAdDataContainer, adParam: AdFeedParam): Boolean {
        val isShow = super.isReadyToShow(feedAdDataContainer, adParam)
        val interval = System.currentTimeMillis() - lastLoadTime
        val isTimeShow = interval >= midTimeInterval
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "isShow=$isShow;interval=$interval;isTimeShow=$isTimeShow")
        }
        if (isShow && !isTimeShow) {
            //不满足中插点刷新的条件
            val delay = midTimeInterval - interval
            getHandler().removeMessages(MSG_WHAT_START)
            getHandler().sendMessageDelayed(getHandler().obtainMessage(MSG_WHAT_START, adParam), delay)
        }
        if (isShow && isTimeShow) {
            // A passing check starts a fresh showing cycle for canShowAd.
            hasShowingAds = false
        }
        return isShow && isTimeShow
    }

    /**
     * Delayed retries from isReadyToShow arrive here, and only AdPos1Param payloads are shown.
     */
    override fun handleMessage2(msg: Message) {
        super.handleMessage2(msg)
        if (msg.what == MSG_WHAT_START) {
            val param = msg.obj
            if (param is AdPos1Param) {
                showReadyAds(param)
            }
        }
    }

    companion object {
        private const val TAG = "KK-AD-FeedAdController"
        private const val MSG_WHAT_START = 11
    }
}
