/*
 * Loads, shows and handles a promotional toast on the comic detail page. loadToastData fetches the
 * toast config, and processInitToast builds a view for it and reports digit 0 to
 * toastWaitUntilController. showCouponToast reports digit 1 when the chapter can be viewed. When
 * both digits are in, the float window is shown and ad tracking runs. Button clicks are routed by
 * styleId to claiming a coupon, assigning a voucher, playing a rewarded video or navigating. The
 * rewarded video result goes through a second two-digit controller, and clear() resets both
 * controllers so a new toast must meet both conditions again.
 */
package com.cyvetec.comic.comicdetails.coupontoast

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.widget.Toast
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.comic.comicdetails.util.WaitUntilCallback
import com.cyvetec.comic.comicdetails.util.WaitUntilController
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.library.ad.model.RewardVideoExtra
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdShowCallback
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.navigation.model.VipExtraInfo
import com.cyvetec.pay.comic.layer.ad.model.AdInfoResponse
import com.cyvetec.pay.comic.layer.ad.model.UnLockAdResponse
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerAdManager
import com.cyvetec.pay.comic.layer.ad.track.ComicLayerAdTrack
import com.cyvetec.pay.comic.layer.ad.view.ComicAdToast
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.pay.voucher.PayVoucherHelper

class CouponToastPresenter :BasePresent(),CouponButtonListener {
    companion object{
      @JvmField
      var TAG = "CouponToast"
    }
    /**
     * The two digits can arrive in either order. The toast is shown only after both digit 0 (view
     * bound) and digit 1 (chapter viewable) have been reported.
     */
    private var toastWaitUntilController: WaitUntilController? = WaitUntilController(2)
    init {
        toastWaitUntilController?.setCallback(object : WaitUntilCallback {

            // Single digits need no action here; only the completion callback shows the toast.
            override fun thatDigitSatisfy(index: Int) {
            }
            override fun allDigitSatisfy() {
                reallyShow()
                trackAd()
            }
        })
    }

    private var mCurrentToast: BaseCouponToast? = null

    //激励视频数据分析逻辑处理
    private var playAdWaitUntilController: WaitUntilController? = WaitUntilController(2)
    private var isBuySuccess :Boolean = false
    private var isAdReward :Boolean = false
    var currentComplete :Boolean = false
    private var unLockSuccessText:String? = null

    /**
     * The flag is stored before digit 1 is satisfied, so the completion callback reads the new
     * result and not the old one.
     */
    private fun setBuySuccess(buySuccess:Boolean){
        isBuySuccess = buySuccess
        playAdWaitUntilController?.satisfyDigit(1)
    }

    /**
     * Only the failure path is handled here: it tracks the failure with the current toast's
     * comicId, logs the message and hides ComicAdToast.
     */
    var callback: RewardVideoAdShowCallback = object : RewardVideoAdShowCallback {
        override fun onShowFailed(errorCode: Int, errorMsg: String) {
            ComicLayerAdTrack.trackAdFail("广告播放异常",5,null,mCurrentToast?.couponToastVO?.comicId)
            LogUtil.logCallerDebug("广告加载失败，请稍后重试  $errorMsg")
            ComicAdToast.hide()
        }
    }

    init {
        playAdWaitUntilController?.setCallback(object : WaitUntilCallback {
            override fun thatDigitSatisfy(index: Int) {
                // Digit 0 only records a close-ad event, using currentComplete and falling back to
                // comicId 0 when there is no toast.
                if(index==0){
                   ComicLayerAdTrack.trackCloseAd(currentComplete,5,mCurrentToast?.couponToastVO?.comicId?:0)
                }
            }
            override fun allDigitSatisfy() {
                // The unlock toast appears only when the purchase succeeded, but success tracking
                // runs in both cases with both flags.
                if(isBuySuccess) {
                    ComicAdToast.showUnlockToast(unLockSuccessText,"已下发赠币","至我的钱包查看")
                }
                ComicLayerAdTrack.trackAdSuccess(isAdReward,isBuySuccess,5,null,mCurrentToast?.couponToastVO?.comicId)
            }
        })
    }


    /**
     * On success it shows a toast and then navigates with the same vo. On failure it shows only a
     * failure toast and does not navigate.
     */
    private fun fetchAndReceiveCoupon(couponId: Long, couponCode: String, vo: ComicDetailCouponToastVO) {
        PayInterface.service.fetchAndReceiveCoupon(couponId, couponCode)
                .enqueueWith(object : UiCallBack<ComicDetailReceiveCouponResponse> {
                    override fun onSuccessful(response: ComicDetailReceiveCouponResponse) {
                        UIUtil.showToastTextWithDuration("领取成功", Toast.LENGTH_SHORT)
                        buttonNav(mvpView.ctx, vo)
                    }
                    override fun onFailure(e: NetException) {
                        UIUtil.showToastTextWithDuration("领取失败", Toast.LENGTH_SHORT)
                    }
                }, mvpView.uiContext)
    }

    fun getVoucher(vo: ComicDetailCouponToastVO?, context: Context?) {
        // A null vo is sent as value 0 and comicId 0. The success toast appears only when the
        // helper returns a non-null detainment.
        PayVoucherHelper.assignVoucher(mvpView.uiContext, vo?.couponValue ?: 0, vo?.comicId ?: 0) { detainment ->
            if (detainment != null) {
                UIUtil.showToastTextWithDuration("领取成功，及时享用", Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Does nothing unless both a context and a navAction exist. VIP extras such as recharge type 3
     * and the source page travel as Parcelable extras.
     */
    private fun buttonNav(context: Context?, vo: ComicDetailCouponToastVO?) {
        if (context != null && vo?.navAction != null) {
            val extra = VipExtraInfo()
            extra.sourcePage = "漫画页营销提示"
            extra.setRechargeType(3)
            extra.setChannelName(vo.mainTitle)
            extra.vipSource = VipSource.VIP_SOURCE_LAYER_COMIC_TOAST.vipSource
            NavActionHandler.Builder(context, vo.navAction as INavAction)
                    .putExtra("nav_action_triggerPage", "ComicPage")
                    .putExtra("nav_action_vipExtraInfo",extra as Parcelable)
                    .putExtra("nav_action_topicId", vo.comicId)
                    .putExtra("nav_action_comicId", vo.topicId)
                    .execute()
        }
    }

    /**
     * Resetting both controllers drops any digits already reported. The current toast's window is
     * dismissed and the reference cleared, so the show path finds no toast until a new one is
     * built.
     */
    fun clear() {
        toastWaitUntilController?.reset()
        playAdWaitUntilController?.reset()
        if (mCurrentToast != null) {
            mCurrentToast!!.floatWindowRequest.dismiss()
            mCurrentToast = null
        }
        CouponToastTrackData.reset()
    }

    /**
     * dataResult is called on both outcomes, with the catalogue bubble on success and null on
     * failure, so the caller always gets an answer.
     */
    fun loadToastData(topicId: Long, comicId: Long, dataResult: PayDiscountInfoResult) {
        LogUtil.logTagged(TAG, "loadToastData:topicId, $topicId, comicId, $comicId")
        PayInterface.service.getComicDetailCouponToast(topicId, comicId)
                .setCancelOnDestroy(true)
                .enqueueWith(object : UiCallBack<ComicDetailCouponToastResponse> {
                    override fun onSuccessful(response: ComicDetailCouponToastResponse) {
                        dataResult.responseResult(response.comicPage?.catalogueBubble)
                        processInitToast(topicId, comicId, response)
                    }

                    override fun onFailure(e: NetException) {
                        dataResult.responseResult(null)
                        LogUtil.logVerboseTagged(TAG,"loadComicDetailCouponList onFailure")
                    }
                },mvpView.uiContext)
    }

    /**
     * A null or non-viewable response leaves digit 1 unset, so the toast stays hidden.
     */
    fun showCouponToast(response: ComicDetailResponse?) {
        if (response != null && response.isCanView) {
            toastWaitUntilController?.satisfyDigit(1)
        }
    }

    /**
     * A toast is built only when mvpView.ctx is an Activity and subType is 1 (normal style) or 2
     * (coupon style); other subTypes build no new view. If no view exists, digit 0 is never
     * reported and the toast never shows.
     */
    private fun processInitToast(topicId: Long, comicId: Long, response: ComicDetailCouponToastResponse?) {
        if (response != null) {
            // Prepare data
            val vo = ComicDetailCouponToastVO(response, topicId, comicId)
            // Prepare view
            if (mvpView.ctx is Activity) {
                if (vo.subType == 1) {
                    mCurrentToast = ToastNormalStyle((mvpView.ctx) as Activity)
                } else if (vo.subType == 2) {
                    mCurrentToast = ToastCouponStyle((mvpView.ctx) as Activity)
                }
                mCurrentToast?.apply{
                    setButtonListener(this@CouponToastPresenter)
                    bindData(vo)
                    // Runs only when a toast exists, so digit 0 means a view is actually bound.
                    responseEnd()
                }
            }
        }
    }

    private fun responseEnd() {
        toastWaitUntilController?.satisfyDigit(0)
    }

    /**
     * The ad-show event is tracked only for toasts whose VO is marked as an ad toast.
     */
    private fun trackAd() {
        if (checkToastNull()) {
            return
        }

        if (mCurrentToast?.couponToastVO?.isAdToast == true) {
            ComicLayerAdTrack.trackShowAd(ComicLayerAdManager.canShowAd(null),5,null,mCurrentToast?.couponToastVO?.comicId)
        }
    }

    private fun reallyShow() {
        if (checkToastNull()) {
            return
        }
        mCurrentToast?.floatWindowRequest?.show()
    }

    /**
     * Returns true when there is nothing to show or track, and logs it.
     */
    private fun checkToastNull(): Boolean {
        if (mCurrentToast == null) {
            LogUtil.logDebugTagged(TAG, "reallyShow mCurrentToast is null..")
            return true
        }
        return false
    }


    /**
     * The action runs first, then the view is told the coupon was accepted, whatever the action's
     * outcome.
     */
    override fun clickButton() {
        commonButtonClick(mCurrentToast?.couponToastVO, mvpView.ctx)
        mCurrentToast?.acceptCoupon()
    }

    private fun commonButtonClick(vo: ComicDetailCouponToastVO?, context: Context?) {
        if (vo != null && context != null) {
            // Example: styleId 2 claims the coupon with an empty code, 4 assigns a voucher, 6
            // plays a rewarded video, and 3 or any other value falls through to navigation.
            if (vo.styleId == 2) {
                fetchAndReceiveCoupon(vo.couponId, "", vo)
            } else if (vo.styleId == 4) {
                getVoucher(vo, context)
            } else if (vo.styleId==6){
                playAd(vo)
            } else {
                buttonNav(context, vo)
            }
        }
    }

    /**
     * Needs both a VO and its adInfo; null string fields are sent as empty strings. Both outcomes
     * call setBuySuccess, so digit 1 of the ad controller is always reported once the request
     * finishes.
     */
    private fun getPresentKKB() {
        if(mCurrentToast?.couponToastVO==null) return
        val adInfo = mCurrentToast?.couponToastVO?.adInfo
        if(adInfo==null) {
            LogUtil.logCallerWarn("when getPresentKKB, advInfo is null")
            return
        }

        PayInterface.service.comicAuthBuy(
                mCurrentToast?.couponToastVO?.comicId?:0,
                mCurrentToast?.couponToastVO?.topicId?:0,
                adInfo.businessId.orEmpty(),
                adInfo.orderId.orEmpty(),
                adInfo.posId.orEmpty(),
                adInfo.attach.orEmpty(),
                adInfo.sign.orEmpty()
        )
                .enqueueWith(object: UiCallBack<UnLockAdResponse>{
                    override fun onSuccessful(response: UnLockAdResponse) {
                        setBuySuccess(true)
                        unLockSuccessText = response.unLockSuccessText
                    }

                    override fun onFailure(e: NetException) {
                        setBuySuccess(false)
                        UIUtil.showToast("领取赠币失败，网络异常请稍后重试")
                    }
                },mvpView?.uiContext)
    }

    /**
     * The click is tracked before the adInfo check, so a click is recorded even when the method
     * returns early. The video is shown only when an orderId exists and the UI context resolves to
     * an Activity. preloadAd runs whenever adInfo is present.
     */
    private fun playAd(vo: ComicDetailCouponToastVO) {
        ComicLayerAdTrack.trackClickAd(ComicLayerAdManager.canShowAd(null),5,null,mCurrentToast?.couponToastVO?.comicId)
        val rewardVideoExtra = RewardVideoExtra()
        val advInfo: AdInfoResponse? = vo.adInfo
        if (advInfo==null) {
            LogUtil.logCallerWarn("when play ad, advInfo is null")
            return
        }
        rewardVideoExtra.comicId = vo.topicId.toInt()
        rewardVideoExtra.topicId = vo.comicId
        rewardVideoExtra.setAttach(advInfo.attach)
        rewardVideoExtra.setSign(advInfo.sign)

        val orderId = advInfo.orderId
        if(orderId!=null) {
            val rewardVideoParams = RewardVideoParams(orderId,AdRequest.AdPos.ad_13.id, rewardVideoExtra )
            (mvpView?.uiContext?.activity() as? Activity)?.let{
                rewardVideoParams.bindContext(it)
                RewardVideoAdProvider.show(it, rewardVideoParams,callback)
            }
        }
        ComicLayerAdManager.preloadAd(LayerData())
    }

    /**
     * Cancelling only asks the view to close. Controller state stays as it is until clear().
     */
    override fun clickCancel() {
        mCurrentToast?.closeCoupon()
    }

    /**
     * The base teardown runs first, then the rewarded video preload unit is reset.
     */
    override fun onDestroy() {
        super.onDestroy()
        RewardVideoAdProvider.resetPreloadUnitId()
    }
}
