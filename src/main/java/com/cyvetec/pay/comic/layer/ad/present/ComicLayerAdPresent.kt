/*
 * Presenter that runs rewarded-video unlocks on the comic pay layer. tryShowAdBanner or tryShowAd
 * caches the ad info response per entrance type and records the current comic and topic ids;
 * tryPlayAd later picks a cached response, shows the video bound to its orderId and preloads the
 * next one. Unlock requests through PayInterface store their result in adResponse, whose setter
 * signals the WaitUntilController; its callbacks then handle tracking, posting the refresh event
 * and showing the unlock toast. entranceType, the id fields and advInfoResponseMap are state
 * shared by these steps, so a response must be cached before the matching play.
 */
package com.cyvetec.pay.comic.layer.ad.present

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.cyvetec.comic.comicdetails.util.WaitUntilCallback
import com.cyvetec.comic.comicdetails.util.WaitUntilController
import com.cyvetec.library.ad.model.RewardVideoExtra
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdShowCallback
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.comic.consume.present.ComicPayManager
import com.cyvetec.pay.comic.event.ComicPaySucceedEvent
import com.cyvetec.pay.comic.event.RefreshLayerFromAd
import com.cyvetec.pay.comic.layer.ad.contract.ComicLayerAdContract
import com.cyvetec.pay.comic.layer.ad.model.AdInfoResponse
import com.cyvetec.pay.comic.layer.ad.model.IUnLockComicByAd
import com.cyvetec.pay.comic.layer.ad.model.UnLockAdResponse
import com.cyvetec.pay.comic.layer.ad.model.UnLockComicsAdResponse
import com.cyvetec.pay.comic.layer.ad.track.AdTrackMetaData
import com.cyvetec.pay.comic.layer.ad.track.ComicLayerAdTrack
import com.cyvetec.pay.comic.layer.ad.view.ComicAdToast
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.model.ExclusiveAdvButton
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tracker.ComicPayTracker
import com.cyvetec.track.entity.ReadComicModel
import org.greenrobot.eventbus.EventBus

class ComicLayerAdPresent : BasePresent(), WaitUntilCallback, ComicLayerAdContract.Presenter {

    /**
     * -1 means no entrance has been played yet; tryPlayAd sets it, and tracking and later map
     * lookups read it.
     */
    private var entranceType = -1
    var currentTopicId = 0L
    var currentComicId = 0L
    var isReward = false
    var currentComplete = false
    var mlayerData: LayerData? = null

    /**
     * Keyed by entrance type; values can be null when a caller passes a null response.
     */
    var advInfoResponseMap = mutableMapOf<Int,AdInfoResponse?>()

    /**
     * Inflated once from the application context and reused by every showAdToast call, which
     * overwrites its text each time.
     */
    private val toastLay: View by lazy {
        LayoutInflater.from(Global.getApplication()).inflate(R.layout.unlock_comic_by_ad_toast, null)
    }

    companion object {
        const val TAG = "ComicLayerAdPresent"
    }

    private var waitUntilController: WaitUntilController? = null

    /**
     * Registering this presenter here routes the controller's thatDigitSatisfy and allDigitSatisfy
     * callbacks to it.
     */
    init {
        waitUntilController = WaitUntilController(0x0002)
        waitUntilController?.setCallback(this)
    }

    /**
     * Digit 0 reports the ad being closed, tracked with whatever currentComplete holds at that
     * moment.
     */
    override fun thatDigitSatisfy(digit: Int) {
        if (digit == 0) {
            ComicLayerAdTrack.trackCloseAd(currentComplete, entranceType, mlayerData?.comicId)
        }
    }

    /**
     * adResponse may be null after a failed request; the explicit == true check then skips the
     * toast rather than failing on a null.
     */
    override fun allDigitSatisfy() {
        ComicLayerAdTrack.trackAdSuccess(isReward, adResponse?.isUnLockSuccess(), entranceType, mlayerData)
        EventBus.getDefault().post(RefreshLayerFromAd())
        LogUtil.d(TAG,"close...ad...")
        if((adResponse?.isUnLockSuccess())==true){
            ComicAdToast.showUnlockToast(adResponse?.getSuccessText(), UIUtil.getStringById(R.string.pay_ad_unlock_text), UIUtil.getStringById(R.string.pay_ad_unlock_tips))
        }
    }

    /**
     * Every assignment signals the controller, including the null set on network failure, so a
     * failed request still counts toward the wait.
     */
    var adResponse: IUnLockComicByAd? = null
        set(value) {
            field = value
            waitUntilController?.satisfyDigit(0x0001)
        }


    /**
     * Returns true only when the topic and SDK are both ready. Either way a tracking record is
     * written under entranceType, but only the ready branch caches the response for later
     * playback.
     */
    override fun tryShowAdBanner(data: LayerData?, adInfoResponse: AdInfoResponse?, entranceType: Int): Boolean {
        if (ComicLayerAdManager.canShowAd(data)) {
            // 记录新增广告数据
            data?.layerAdTrackData?.let { trackData ->
                AdTrackMetaData().apply {
                    adInfo = adInfoResponse
                    success = true
                    shown = true
                    if (entranceType != -1) {
                        entrance = entranceType
                    }
                }.also {
                    trackData.insertOrUpdate(entranceType, it, data)
                }
            }
            showAdBanner(data,adInfoResponse,entranceType)
            return true
        } else {
            LogUtil.d("ComicLayerAdManager", " picture banner the ad SDK is not Ready")
            data?.layerAdTrackData?.let { trackData ->
                AdTrackMetaData().apply {
                    shown = true
                    success = false
                    if (entranceType != -1) {
                        entrance = entranceType
                    }
                }.also {
                    trackData.insertOrUpdate(entranceType,it,data)
                }
            }
            return false
        }
    }

    /**
     * Unlike tryShowAdBanner, this caches without checking readiness or writing tracking data.
     */
    override fun tryShowAd(data: LayerData?, adInfoResponse: AdInfoResponse?, entranceType: Int) {
        showAdBanner(data,adInfoResponse,entranceType)
    }

    private fun showAdBanner(data: LayerData?,adInfoResponse: AdInfoResponse?,entranceType: Int){
        // A later call for the same entrance replaces the earlier response.
        advInfoResponseMap[entranceType] = adInfoResponse
        data?.let {
            currentComicId = it.payTopicId
            currentTopicId = it.comicId
        }
    }

    private fun unlockComicsByAd(){
        val adInfoResponse = advInfoResponseMap[entranceType]
        if(adInfoResponse is ExclusiveAdvButton){
            unlockComicsByAd(adInfoResponse)
        }
    }

    /**
     * On success notifySuccess runs without checking isUnLockSuccess, unlike the other unlock
     * path; the request is cancelled if the presenter is destroyed.
     */
    private fun unlockComicsByAd(adInfoResponse:ExclusiveAdvButton){
        PayInterface.inst.comicAuthBuy(adInfoResponse.encryptStr, currentComicId)
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<UnLockComicsAdResponse> {
                override fun onSuccessful(response: UnLockComicsAdResponse) {
                    this@ComicLayerAdPresent.adResponse = response
                    this@ComicLayerAdPresent.notifySuccess()
                }

                override fun onFailure(exp: NetException) {
                    this@ComicLayerAdPresent.adResponse = null
                    this@ComicLayerAdPresent.showAdToast("网络异常 请稍后再试")
                }
            }, mvpView?.uiContext)
    }


    /**
     * mlayerData is stored first so notifySuccess and the tracking callbacks read this layer's
     * data.
     */
    override fun unlockComicsByAd(data:LayerData?, adInfoResponse: ExclusiveAdvButton) {
        mlayerData = data
        unlockComicsByAd(adInfoResponse)
    }

    private fun unlockComicByAd() {
        val adInfoResponse = advInfoResponseMap[entranceType]
        PayInterface.inst.comicAuthBuy(
                currentTopicId, currentComicId,
                adInfoResponse?.businessId ?: "",
                adInfoResponse?.orderId ?: "",
                adInfoResponse?.posId ?: "",
                adInfoResponse?.attach ?: "",
                adInfoResponse?.sign ?: ""
            )
            .enqueueWith(object : UiCallBack<UnLockAdResponse> {
                override fun onSuccessful(response: UnLockAdResponse) {
                    this@ComicLayerAdPresent.adResponse = response
                    if (response.isUnLockSuccess()) {
                        notifySuccess()
                    } else {
                        showAdToast("广告解锁失败")
                    }
                }

                override fun onFailure(exp: NetException) {
                    this@ComicLayerAdPresent.adResponse = null
                    this@ComicLayerAdPresent.showAdToast("网络异常 请稍后再试")
                }
            }, mvpView?.uiContext)
    }

    /**
     * A new Toast is built per call around the shared view, centered and shown for the long
     * duration.
     */
    private fun showAdToast(text: String) {
        toastLay?.let {
            val toastText: TextView? = it.findViewById(R.id.toast_text)
            toastText?.text = text
            val mToast = Toast(Global.getApplication()).apply {
                view = it
                duration = Toast.LENGTH_LONG
                setGravity(Gravity.CENTER, 0, 0)
            }
            mToast.show()
        }
    }

    /**
     * Returns false, before touching any state, when the 1000 ms click interval check fails;
     * otherwise it returns true even if no video could be shown.
     */
    override fun tryPlayAd(data: LayerData?, entranceType: Int): Boolean {
        LogUtil.d(TAG, "tryPlayAd, $entranceType")
        if (!UIUtil.isClickIntervalElapsed(1000)) return false
        this.entranceType = entranceType
        mlayerData = data
        // 入口类型为 3 时取第一个非空的广告信息
        val cacheAd = if (entranceType == 3) {
            // firstOrNull yields null when the map is empty or every cached value is null, so
            // nothing is shown for entrance 3 until a response is stored.
            advInfoResponseMap.values.firstOrNull { it != null }
        } else {
            // Other entrances need an exact key; a missing key gives null and no video.
            advInfoResponseMap[entranceType]
        }
        val extra = RewardVideoExtra()
            .apply {
                // The Long id is narrowed with toInt, so values beyond the Int range wrap.
                comicId = currentComicId.toInt()
                topicId = currentTopicId
                setAttach(cacheAd?.attach)
                setSign(cacheAd?.sign)
            }
        // Only show failures are handled here; the toast and the fail tracking read the
        // entranceType field as it stands when the callback fires.
        val callback = object : RewardVideoAdShowCallback {
            override fun onShowFailed(adError: Int, errorMsg: String) {
                KKToast.makeText("广告加载失败，请稍后重试  ${errorMsg}", 0).show()
                ComicLayerAdTrack.trackAdFail(errorMsg, this@ComicLayerAdPresent.entranceType, mlayerData)
            }
        }
        // A video is shown only when a cached response with an orderId exists and the view's
        // context is an Activity; otherwise nothing is shown, but the preload below still runs.
        cacheAd?.orderId?.let {
            RewardVideoParams(
                contextId = it,
                posId = ComicLayerAdManager.getAdPosId(data),
                extra = extra
            ).let {
                (mvpView?.uiContext?.activity() as? Activity)?.let { activity ->
                    it.bindContext(activity)
                    RewardVideoAdProvider.show(activity, it, callback)
                }
            }
        }
        // Preloads the slot for this data, or all slots when data is null, so the next play has an
        // ad ready.
        ComicLayerAdManager.preloadAd(data)
        return true
    }

    /**
     * 看广告解锁成功，通知上层并上报埋点
     */
    fun notifySuccess() {
        // The success event lists only currentComicId, so just that id is reported as paid.
        ComicPayManager.postPaySucceedEvent(ComicPaySucceedEvent(listOf(currentComicId)))
        ReadComicModel.setsAdPaid(true)
        ComicPayTracker.trackComicPay(
            mlayerData?.activity,
            mlayerData?.comicDataForPay,
            null,
            mlayerData?.commonPayInfo?.toComicPayParam(true, mlayerData?.payTopicId),
            0,
            false,
            true,
            "看广告解锁"
        )
    }

    /**
     * The preload unit is reset after the base presenter's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        RewardVideoAdProvider.resetPreloadUnitId()
    }
}
