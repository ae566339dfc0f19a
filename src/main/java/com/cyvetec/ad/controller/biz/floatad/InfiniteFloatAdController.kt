/*
 * Shows a floating ad during vertical-scroll comic reading, once the reader's progress through the
 * current comic falls inside the ad's range. A CURRENT_COMIC data event clears old state and
 * records the new comic detail. It then requests pay info and, on success or failure alike, loads
 * ads into `adInfo` through the lifecycle loader. CURRENT_POSITION events and timer ticks
 * (`onEmitter`) both call `tryShowAds`, which turns position into a percentage and shows or hides
 * each composite model. The show, hide and close callbacks given to the view controller write back
 * into `adInfo.statusMap`, and `showAd` and `closeAd` read that map to decide what to do.
 */
package com.cyvetec.ad.controller.biz.floatad

import android.view.ViewGroup
import com.cyvetec.ad.controller.AbsAdController
import com.cyvetec.ad.controller.AdFloatTimer
import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.net.AdLoadListener
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.comic.comicdetails.model.PageScrollMode
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.controller.IInfiniteAdHandler
import com.cyvetec.comic.infinitecomic.controller.floatwindow.FloatWindowTimeManager
import com.cyvetec.comic.infinitecomic.event.ActionEvent
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.client.ad.abs.net.KKAdAPIRestClient
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.model.ComicAdPayInfoResponse

/**
 * 无限滚动浮标广告控制器
 */
class InfiniteFloatAdController(
    private val mActivity: BaseActivity,
    private val mAttachView: ViewGroup,
    private val dataProvider: ComicInfiniteDataProvider,
    private val adHandler: IInfiniteAdHandler
) : AbsAdController<List<AdModel>>(), KKTimer.OnTimeEmitter {


    // 广告的控制类
    private var floatAdPos: FloatAdPos9Left = FloatAdPos9Left(this, mActivity)
    /**
     * Null until a load succeeds and after `clearState`; holds the composite models and the
     * per-position status map that the callbacks and `showAd` share.
     */
    private var adInfo: FloatAdInfo? = null
    /**
     * Set only on a CURRENT_COMIC event; `showAd`, the stale-response check and the
     * `adCompositeModels` getter all depend on it being non-null.
     */
    private var comicDetail: ComicDetailResponse? = null

    // 关闭广告
    private val closeAction: (AdRequest.AdPos) -> Unit = { pos: AdRequest.AdPos ->
        AdLogger.info("InfiniteFloatAdController", "记录浮标${pos} 关闭状态")
        adInfo?.statusMap?.put(pos, FloatAdStatus.CLOSED)
    }
    // 隐藏广告
    private val hideAction: (AdRequest.AdPos) -> Unit = { pos: AdRequest.AdPos ->
        if (adInfo?.statusMap?.get(pos) == FloatAdStatus.SHOW) {
            // Only a position in SHOW moves to HIDE, so a CLOSED position is never downgraded and
            // an unrecorded one stays unrecorded.
            AdLogger.info("InfiniteFloatAdController", "记录浮标${pos} HIDE状态")
            adInfo?.statusMap?.put(pos, FloatAdStatus.HIDE)
        }
    }
    // 显示广告
    private val showAction: (AdRequest.AdPos) -> Unit = { pos: AdRequest.AdPos ->
        val value = adInfo?.statusMap?.get(pos)
        if (value == null || value != FloatAdStatus.CLOSED) {
            // A CLOSED position stays closed; it only clears when `adInfo` is replaced by a new
            // load or by `clearState`.
            AdLogger.info("InfiniteFloatAdController", "记录浮标${pos} 显示状态")
            adInfo?.statusMap?.put(pos, FloatAdStatus.SHOW)
        }
    }

    /**
     * With no comic detail this yields an empty list, so `tryShowAds` shows nothing. With a comic
     * but no loaded ads it yields null, which the safe call in `tryShowAds` also skips.
     */
    private val adCompositeModels: List<AdCompositeModel>?
        get() {
            return if (comicDetail != null) adInfo?.compositeModels else emptyList()
        }


    /**
     * Local state is cleared before the base class drops its cached load results.
     */
    override fun clearLoadCache() {
        clearState()
        super.clearLoadCache()
    }

    private fun clearState() {
        floatAdPos.reset()
        adInfo = null
        comicDetail = null
    }

    /**
     * If `comicDetail` is null the safe call yields null, so this matches only when
     * `currentComicId` is also null.
     */
    private fun isSameComic(): Boolean {
        return comicDetail?.comicId == dataProvider.currentComicId
    }

    /**
     * Starts null, so the first PAGE_MODE event clears the cache unless `resolvePageScrollMode`
     * also returns null.
     */
    private var pageScrollMode: PageScrollMode? = null
    fun onDataChanged(event: DataChangedEvent?) {
        when (event?.type ?: return) {
            DataChangedEvent.Type.PAGE_MODE -> {
                if (pageScrollMode != dataProvider.resolvePageScrollMode()) {
                    AdLogger.info("InfiniteFloatAdController", "漫画模式发生变更，清除数据～")
                    clearLoadCache()
                    pageScrollMode = dataProvider.resolvePageScrollMode()
                }
            }
            // Repeated events for the same comic are ignored, so the status map and any shown ad
            // survive them.
            DataChangedEvent.Type.CURRENT_COMIC -> {
                if (isSameComic()) {
                    AdLogger.info("InfiniteFloatAdController", "同一篇漫画回调了CURRENT_COMIC，过滤～")
                    return
                }
                // Old models and statuses are dropped before the new detail is stored, so nothing
                // from the previous comic can be shown against the new one.
                clearState()
                comicDetail = dataProvider.currentComicDetail
                comicDetail?.let {
                    AdLogger.info("InfiniteFloatAdController", "收到CURRENT_COMIC事件，尝试加载浮标广告")
                    loadAdForComic(event.type, it)
                }
            }
            DataChangedEvent.Type.CURRENT_POSITION -> {
                AdLogger.info("InfiniteFloatAdController", "收到CURRENT_POSITION事件，计算滑动百分比")
                tryShowAds(dataProvider.currentPosition)
            }
            else -> {
            }
        }
    }

    /**
     * Only SHOW_SETTINGS does anything here, and it closes only the bottom-left position.
     */
    fun onActionEvent(event: ActionEvent) {
        when (event.action ?: return) {
            ActionEvent.Action.SHOW_SETTINGS -> {
                LogUtils.debug("InfiniteFloatAdController", "setting展示，隐藏浮标。。。。")
                closeAd(AdRequest.AdPos.float_ad_bottom_left)
            }
            else -> {
            }
        }
    }

    /**
     * Pay info only changes the pay type sent with the ad request. A network failure still loads
     * ads, passing null, which gives pay type 0.
     */
    private fun requestPayInfo(detailResponse: ComicDetailResponse) {
        KKAdAPIRestClient.queryForbiddenProgramAdv(detailResponse.comicId)
            .enqueueWith(object : UiCallBack<ComicAdPayInfoResponse> {
                override fun onSuccessful(response: ComicAdPayInfoResponse) {
                    loadFloatAds(detailResponse, response)
                }

                override fun onFailure(e: NetException) {
                    loadFloatAds(detailResponse, null)
                }
            }, mActivity)
    }

    /**
     * Ads are requested only for a comic with a positive `topicId` that the user can view, and
     * only in non-horizontal scroll mode.
     */
    private fun loadAdForComic(type: DataChangedEvent.Type, response: ComicDetailResponse?) {
        if (response == null || response.topicId <= 0 || !response.isCanView) {
            return
        }
        if (ComicUtil.isHorizontalScroll(dataProvider)) {
            return
        }
        if (LogUtil.enabled) {
            LogUtil.log("InfiniteFloatAdController",
                "ad-->loadComicAdPos8-->AdPos8-->type=${type.name};comicId=${response.comicId}")
        }
        requestPayInfo(response)
    }

    fun reset() {
        clearLoadCache()
    }

    /**
     * Null maps to 0, a paid response to 1, and any other response to 2.
     */
    private fun getPayType(response: ComicAdPayInfoResponse?): Int {
        if (response == null) return 0
        return if (response.isPayed) 1 else 2
    }

    /**
     * `comicId` is captured here so a response arriving after the reader has moved to another
     * comic can be told apart.
     */
    private fun loadFloatAds(response: ComicDetailResponse, payResponse: ComicAdPayInfoResponse?) {
        val id = response.id.toString()
        val comicId = response.comicId
        getLifecycleLoader().loadAdWithCount(response.id, response.topicId, response.adTargetIds, getPayType(payResponse), object : AdLoadListener<AdModel> {
            override fun onResponseWithData(response: AdShowResponse, adModels: MutableList<AdModel>) {
                AdLogger.info("InfiniteFloatAdController", "ad-->loadComicAdPos8-->onSuccess")
                // For example, a load started for comic A is dropped if `comicDetail` now holds
                // comic B or null.
                if (comicDetail?.comicId != comicId) {
                    return
                }
                onAdLoaded(response, adModels)
            }

            override fun onResponse(response: AdShowResponse) {
                if (LogUtil.enabled) {
                    LogUtil.log("InfiniteFloatAdController", "ad-->loadComicAdPos8-->onEmpty")
                }
                // An empty response caches a null result under the detail id string, while an
                // error removes any cached entry instead.
                putLoadResult(id, null)
            }

            override fun onError(t: Throwable) {
                if (LogUtil.enabled) {
                    LogUtil.e("InfiniteFloatAdController", "ad-->loadComicAdPos8-->onFailure-->t=$t")
                }
                removeLoadResult(id)
            }
        })
    }


    /**
     * Timer ticks re-run the same progress check as a position change, so delayed ads can appear
     * without scrolling.
     */
    override fun onEmitter() {
        tryShowAds(dataProvider.currentPosition)
    }

    /**
     * Makes sure the AdTimeBlock report is uploaded at most once per successful load; `onAdLoaded`
     * resets it.
     */
    private var timeBlockReported = false


    /**
     * At most one composite model is built, from whatever `buildCompositeModel` returns. A null
     * result leaves an empty list, so nothing shows.
     */
    fun onAdLoaded(response: AdShowResponse, adModels: List<AdModel>) {
        // 先尝试拆分成复合广告位的model
        val adCompositeModels = mutableListOf<AdCompositeModel>()
        floatAdPos.dataMakerImpl.buildCompositeModel(response, adModels)?.let {
            adCompositeModels.add(it)
        }
        LogUtils.debug("InfiniteFloatAdController", "浮标请求成功，数据集合：${adCompositeModels.size}")
        adInfo = FloatAdInfo().apply {
            compositeModels = adCompositeModels
        }
        timeBlockReported = false
    }


    private fun tryShowAds(position: Int) {
        val response = dataProvider.getComicDetail(dataProvider.currentComicId)
        if (response == null) {
            return
        }
        if (LogUtil.enabled) {
            LogUtil.log("InfiniteFloatAdController",
                "ad-->tryShowAd8-->AdPos8-->response.isCanView=${response.isCanView};position=${position};getImageSize=${response.imageSize}, adModel.size: ${adCompositeModels?.size}")
        }
        if (response.imageSize <= 0 || !response.isCanView) {
            return
        }
        // Integer percentage of images reached: position 9 of 40 images gives (10*100)/40 = 25,
        // and the last image (39) gives 100.
        val readProgress = (position + 1) * 100 / response.imageSize
        adCompositeModels?.forEach {
            // `getPos` may give null for an unknown position id, and `showAdAtProgress` then skips
            // that model.
            showAdAtProgress(readProgress, it, AdRequest.AdPos.getPos(it.getAdPosId()))
        }
    }

    private fun showAd(pos: AdRequest.AdPos, adCompositeModel: AdCompositeModel?) {
        if (adCompositeModel == null || comicDetail == null) {
            AdLogger.info("InfiniteFloatAdController", "尝试显示浮标广告，参数异常，adCompositeModel:${adCompositeModel}, mComicResponse: ${comicDetail}，不展示")
            return
        }
        // 尝试展示对应的广告
        val result = adInfo?.statusMap?.get(pos)
        // CLOSED blocks any further showing; SHOW blocks a duplicate show of a visible ad.
        if (result == FloatAdStatus.CLOSED) {
            AdLogger.info("InfiniteFloatAdController", "尝试显示浮标广告， 由于该广告位已经关闭过，不再展示")
            return
        } else if (result == FloatAdStatus.SHOW) {
            AdLogger.info("InfiniteFloatAdController", "尝试显示浮标广告， 由于该广告位正在显示，不再展示")
            return
        }
        // Only an explicit false result stops the show here.
        if (floatAdPos.tryShow(adCompositeModel) == false) {
            AdLogger.info("InfiniteFloatAdController", "尝试显示浮标广告， floatAdShowHandler 返回false，不进行展示")
            return
        }

        // The time gate is keyed by the view controller's class. The `!!` assumes `tryShow` has
        // left a controller in place.
        if (!FloatWindowTimeManager.canShow(floatAdPos.floatViewController!!.javaClass)) {
            if (!timeBlockReported) {
                AdReportEvent("AdTimeBlock")
                        .setPosId(adCompositeModel.getAdPosId())
                        .setPassback(adCompositeModel.getAdPassback())
                        .upload()
                AdLogger.debug("InfiniteFloatAdController", "尝试显示浮标广告， 由于其他广告位刚刚显示，未到达再次显示阈值, 上传AdTimeBlock事件")
                LogUtils.debug("InfiniteFloatAdController", "上传AdTimeBlock事件")
                timeBlockReported = true
            }
            AdLogger.info("InfiniteFloatAdController", "尝试显示浮标广告， 由于其他广告位刚刚显示，未到达再次显示阈值，不再展示")
            return
        }

        // A hidden ad is shown again on its existing view. Otherwise, for an unrecorded status,
        // the presenter and view model are bound fresh, with callbacks that write statuses back.
        if (result == FloatAdStatus.HIDE) {
            AdLogger.info("InfiniteFloatAdController", "尝试显示浮标广告， 即将reShow  adPos$pos")
            floatAdPos.floatViewController?.requestShowView()
        } else {
            AdLogger.info("InfiniteFloatAdController", "尝试显示浮标广告， 即将realShow  adPos=${pos}  result=${result}")
            floatAdPos.bindPresent(adCompositeModel)
            val floatHandler = floatAdPos.floatViewController
            floatHandler?.apply {
                FloatAdViewModel().apply {
                    activity = this@InfiniteFloatAdController.mActivity
                    attachView = this@InfiniteFloatAdController.mAttachView
                    adModel = adCompositeModel
                    // Non-null here because the method returned early when `comicDetail` was null.
                    comicDetailResponse = comicDetail!!
                    this.pos = pos
                    closeAction = this@InfiniteFloatAdController.closeAction
                    hideAction = this@InfiniteFloatAdController.hideAction
                    showAction = this@InfiniteFloatAdController.showAction
                }.let { this.bindViewModel(it) }
                requestRealShow()
            }
        }
    }


    /**
     * Acts only on a position currently in SHOW. A hidden, closed or unrecorded ad is left
     * untouched.
     */
    private fun closeAd(pos: AdRequest.AdPos) {
        val result = adInfo?.statusMap?.get(pos)
        AdLogger.info("InfiniteFloatAdController", "即将尝试关闭浮标Pos=${pos} result=${result}")
        if (result != FloatAdStatus.SHOW) {
            return
        }
        floatAdPos.floatViewController?.hideAd(true)
    }

    /**
     * The range is inclusive at both ends. With start 20 and end 60, a percent of 20 or 60 may
     * show, while 61 closes the ad.
     */
    private fun showAdAtProgress(percent: Int, adCompositeModel: AdCompositeModel?, pos: AdRequest.AdPos?) {
        if (adCompositeModel == null || pos == null) {
            return
        }
        if (percent >= adCompositeModel.getRangeStart() && percent <= adCompositeModel.getRangeEnd()) {
            AdLogger.info("InfiniteFloatAdController", "当前浮标广告 $pos 处于展示的阅读进度中，rangeStart：${adCompositeModel.getRangeStart()}, rangeEnd: ${adCompositeModel.getRangeEnd()} percent: $percent")
        } else {
            AdLogger.info("InfiniteFloatAdController", "漫画阅读进度处于不可展示的浮标 $pos 的百分比， 尝试关闭")
            LogUtils.debug("InfiniteFloatAdController", "不在浮标展示区间，隐藏浮标。。。。")
            closeAd(pos)
            return
        }
        // Shows once the model's delay has elapsed on `AdFloatTimer`, or at once if `isEnabled` is
        // set.
        if (AdFloatTimer.isDelayReached(adCompositeModel.getDelaySeconds()) || adCompositeModel.isEnabled) {
            showAd(pos, adCompositeModel)
        } else {
            AdLogger.info("InfiniteFloatAdController", "当前浮标广告 $pos 延迟时间计算不符， 是否曝光过：${adCompositeModel.isEnabled}  return～")
            return
        }
    }

    /**
     * Empty; no shared constants or factories live here.
     */
    companion object {}
}
