/*
 * Drives the recharge center screen by fetching the goods list, the recharge-limit status and ad
 * banners over the network, and reporting each result to a bound listener. A successful goods
 * response is stored and then triggers banner loading, an optional automatic pay-type dialog for a
 * preselected product and a low-balance check. Goods clicks arrive as EventBus events, so the
 * presenter must be between onCreate and onDestroy to receive them. Each click is checked against
 * the cached limit response and then routed to the pay-type dialog or the SMS pay dialog according
 * to the good's recharge type.
 */
package com.cyvetec.pay.kkb.recharge.present

import android.os.Bundle
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.ReChargesResponse
import com.cyvetec.comic.rest.model.API.RechargeAdBannerResponse
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.event.RechargeCenterGoodClickEvent
import com.cyvetec.pay.comic.model.RechargeAdBanner
import com.cyvetec.pay.kkb.recharge.param.launch.RechargeCenterParam
import com.cyvetec.pay.kkb.recharge.track.RechargeTrackParam
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import com.cyvetec.pay.kkb.recharge.view.award.IKKBBaseBanner
import com.cyvetec.pay.kkb.recharge.view.award.KKBBannerType
import com.cyvetec.pay.member.helper.RechargeLimitHelper
import com.cyvetec.pay.member.model.RechargeLimitationResponse
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tripartie.entry.builder.PayStartBuilder
import com.cyvetec.pay.tripartie.param.KKbRechargeTrackParam
import com.cyvetec.pay.tripartie.param.MoneyPayType
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.RechargePage
import com.cyvetec.pay.tripartie.param.SmsPayParam
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值中心 Present
 */
class RechargeCenterPresent : BasePresent() {

    /**
     * Cached for the click handler's ban check; it stays null until the limit request succeeds, so
     * clicks before that, or after a failed request, skip the ban dialog.
     */
    private var rechargeLimitResponse: RechargeLimitationResponse? = null

    /**
     * Launch parameters read by the dialogs, tracking and banner request; each read falls back to
     * a default or null when this or its field is missing.
     */
    var rechargeParam: RechargeCenterParam? = null
    /**
     * Turns false once the first successful goods response has been fully handled; failed loads
     * leave it unchanged.
     */
    var isFirstLoadData = true
    /**
     * Latest goods response, read later by the auto-show logic, both dialogs and tracking, so it
     * must be assigned before those run.
     */
    var reChargesResponse: ReChargesResponse? = null

    /**
     * Shows loading, then fetches the goods list; every outcome hides loading again, with a
     * failure doing nothing else.
     */
    fun loadGoodInfo() {
        rechargeCenterListener?.showLoading()
        PayInterface.inst.kkBRecharge().enqueueWith(object : UiCallBack<ReChargesResponse> {
            override fun onSuccessful(o: ReChargesResponse) {
                handleRechargeResponse(o)
            }

            fun handleRechargeResponse(response: ReChargesResponse) {
                rechargeCenterListener?.hideLoading()

                // Stored before autoShowPayTypeOrNot runs, because that method reads the field
                // rather than the argument.
                reChargesResponse = response

                rechargeCenterListener?.hideLoading()
                val recharges = response.recharges
                // The listener hears about the goods only when at least one recharge group exists,
                // but banners and auto-show still run for an empty list.
                if (recharges != null && recharges.isNotEmpty()) {
                    rechargeCenterListener?.onRechargeLoaded(response)
                }
                refreshOrLoadBanner(response)
                autoShowPayTypeOrNot()

                val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
                if (buildConfigService != null && !buildConfigService.isDebugBuild()) {
                    // A missing wallet or balance counts as 0 and does not trigger; a balance of
                    // -1 or lower does, for example -1 calls onLowBalance.
                    if ((response.chargeWallet?.non_ios_balance ?: 0L) <= -1L) {
                        rechargeCenterListener?.onLowBalance()
                    }
                }
                isFirstLoadData = false
            }

            override fun onFailure(e: NetException) {
                rechargeCenterListener?.hideLoading()
            }

        }, mvpView?.uiContext)

    }


    /**
     * Skipped only when the build service exists and reports a debug build; if the service cannot
     * be resolved, the request is still sent.
     */
    fun loadRechargeLimitData() {
        val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
        if (buildConfigService != null && buildConfigService.isDebugBuild()) return
        PayInterface.inst.getLimitationForRecharge(1).setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<RechargeLimitationResponse> {
                override fun onSuccessful(o: RechargeLimitationResponse) {
                    handleRechargeLimitResponse(o)
                }

                fun handleRechargeLimitResponse(response: RechargeLimitationResponse) {
                    rechargeLimitResponse = response
                    rechargeCenterListener?.onRechargeLimitLoaded(response)
                }

                override fun onFailure(e: NetException) {
                    // Null tells the listener the limit status is unknown; rechargeLimitResponse
                    // keeps its previous value.
                    rechargeCenterListener?.onRechargeLimitLoaded(null)
                }
            }, mvpView?.uiContext)
    }


    /**
     * 是否自动显示弹框
     */
    private fun autoShowPayTypeOrNot() {
        // Searches only common or abroad groups for the good whose id equals the launch productId;
        // with no productId nothing matches and no dialog opens.
        val recharges = reChargesResponse?.recharges ?: return
        if (Utility.isEmpty(recharges)) return
        var targetGood: RechargeGood? = null
        for (recharge in recharges) {
            if (recharge.commonRecharge() || recharge.abroadRecharge()) {
                // A matching group with no goods ends the whole search, so later groups are not
                // checked.
                if (Utility.isEmpty(recharge.rechargeGoods)) return
                for (good in recharge.rechargeGoods!!) {
                    val productId = good.id
                    val targetProduct = rechargeParam?.productId
                    if (targetProduct != null && productId == targetProduct) {
                        targetGood = good
                        break
                    }
                }
                // The dialog opens once, for the first common or abroad group holding the target
                // good, with that group's pay types.
                if (targetGood != null) {
                    showPayTypeDialog(recharge.payTypes, targetGood!!)
                    return
                }
            }
        }
    }

    /**
     * Thin pass-through; the banner request is made with the response that was just received.
     */
    private fun refreshOrLoadBanner(response: ReChargesResponse) {
        loadRechargeAdBanner(response)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registration is required for handleCommonGoodSelectEvent to receive clicks; it is undone
        // in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * 弹出选择支付类型
     *
     * @param payTypes   支持的支付方式
     * @param chargeItem 充值的商品项目
     */
    private fun showPayTypeDialog(payTypes: List<PayType>?, chargeItem: RechargeGood) {
        // Tracking fields are filled straight from the launch parameters and the cached response,
        // so any missing source leaves its field null.
        val param = KKbRechargeTrackParam()
        param.useCoupon = true
        param.productName = rechargeParam?.from
        param.productId = "RechargePage"
        param.refer = reChargesResponse?.rechargeDiscountName
        param.firstPay = rechargeCenterListener?.isBannerShown() ?: false

        param.channelCode = rechargeParam?.triggerItemName
        param.activityId = rechargeParam?.puwid
        param.memberType = rechargeParam?.noticeType
        param.sceneCode = rechargeParam?.sourceModel

        param.payChannel = rechargeParam?.topicName

        val totalActivity = reChargesResponse?.totalActivity
        param.extra = totalActivity?.activityName

        val payParam = PayTypeParam()
        payParam.rechargePage = RechargePage.RECHARGE_CENTER
        payParam.payTitle = generatePayInfo()
        // Without a cached response both the forbidden flag and the frozen-wallet flag default to
        // false.
        payParam.showDialog = reChargesResponse?.isRechargeForbidden() ?: false
        payParam.forceRecharge = reChargesResponse?.chargeWallet?.isWalletFrozen ?: false
        payParam.moneyPayType = MoneyPayType.KKB_COMMON
        payParam.rechargeGood = chargeItem

        payParam.payTypes = payTypes
        payParam.payMethod = 0

        payParam.kkbTrackParam = param

        payParam.paySource = rechargeParam?.paySource ?: PaySource.defaultSource()

        PayStartBuilder.startWithGood(mvpView?.ctx, payParam)
    }

    /**
     * 打开短代付选择框
     */
    private fun showSMSPayDialog(good: RechargeGood?) {
        // A null good opens nothing; otherwise it is sold with a fixed count of 1.
        if (good == null) return
        val param = SmsPayParam()
        param.tradeNo = generatePayInfo()
        param.paySource = rechargeParam?.paySource ?: PaySource.defaultSource()
        param.rechargeGood = good
        param.buyPage = RechargePage.RECHARGE_CENTER
        param.buyCount = 1
        param.hideCloseButton = reChargesResponse?.isRechargeForbidden() ?: false
        param.keepDialog = reChargesResponse?.chargeWallet?.isWalletFrozen ?: false

        val trackParam = KKbRechargeTrackParam()
        trackParam.useCoupon = true
        trackParam.productName = rechargeParam?.from
        trackParam.productId = "RechargePage"
        trackParam.refer = reChargesResponse?.rechargeDiscountName

        param.kkbTrackParam = trackParam
        PayStartBuilder.startWithSmsGoodInfo(mvpView?.ctx, param)

    }

    /**
     * Builds a one-key map under topic_id and serializes it with GsonUtil; with no param or
     * topicId the value is 0, so topicId 42 gives topic_id 42 and a missing one gives 0.
     */
    private fun generatePayInfo(): String {
        return GsonUtil.toJson(mapOf("topic_id" to (rechargeParam?.topicId ?: 0L)))
    }

    /**
     * Runs on the main thread; in non-debug builds, a cached ban limit shows the limit dialog and
     * stops before any pay dialog opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCommonGoodSelectEvent(event: RechargeCenterGoodClickEvent) {
        val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
        if (buildConfigService != null && !buildConfigService.isDebugBuild()) {
            val rechargeLimitInfo = rechargeLimitResponse?.getBanRechargeLimit()
            if (rechargeLimitInfo != null) {
                RechargeLimitHelper.showLimitRechargeDialog(mvpView?.ctx, rechargeLimitInfo)
                return
            }
        }
        // A null good gives a null type and falls to the logging branch; types 1, 7 and 8 share
        // the pay-type dialog, and type 3 uses SMS pay.
        when (event.kkbGood?.rechargeType) {
            1, 7, 8 -> {
                // The cast expects the event's good to be a RechargeGood; any other runtime type
                // would throw ClassCastException.
                showPayTypeDialog(event.payTypes, event.kkbGood as RechargeGood)
            }
            3 -> {
                showSMSPayDialog(event.kkbGood as RechargeGood)
            }
            else -> {
                LogUtil.logErrorTagged("RechargeCenter", "当前支付商品的支付类型不对～")
            }
        }
    }

    /**
     * Skipped in debug builds, like the limit request; topicId and sourceType default to 0 when
     * absent.
     */
    private fun loadRechargeAdBanner(chargesResponse: ReChargesResponse) {
        val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
        if (buildConfigService != null && buildConfigService.isDebugBuild()) return
        rechargeCenterListener?.showLoading()
        val topicId = rechargeParam?.topicId ?: 0L
        val sourceType = rechargeParam?.sourceType ?: 0
        PayInterface.inst.getRechargeAdBanner(topicId, sourceType)
            .enqueueWith(object : UiCallBack<RechargeAdBannerResponse> {
                override fun onSuccessful(o: RechargeAdBannerResponse) {
                    handleAdBannerResponse(o)
                }

                fun handleAdBannerResponse(response: RechargeAdBannerResponse) {
                    rechargeCenterListener?.hideLoading()
                    // Passes the goods response captured when the request was made, together with
                    // the banners, and reports the checkout view only after a successful banner
                    // load.
                    rechargeCenterListener?.onAdBannersLoaded(chargesResponse, response.banners)
                    RechargeTracker.trackReadCheckout(getRechargeTrackParam(chargesResponse))
                }

                // On failure only loading is hidden; onAdBannersLoaded is not called and no
                // checkout view is reported.
                override fun onFailure(e: NetException) {
                    rechargeCenterListener?.hideLoading()
                }
            }, mvpView?.uiContext)
    }

    /**
     * Banner flags are derived from the listener's current banner; enabled is true only when that
     * banner's type code equals the topic banner type, so with no banner it is false.
     */
    private fun getRechargeTrackParam(response: ReChargesResponse?): RechargeTrackParam {
        val activity = response?.totalActivity
        val banner = rechargeCenterListener?.getBanner()
        val bannerType = banner?.getBannerType()
        return RechargeTrackParam().apply {
            enabled = bannerType?.bannerType == KKBBannerType.TOPIC_BANNER_TYPE.bannerType
            showBanner = bannerType?.bannerType == KKBBannerType.MULTI_RECHARGE_BANNER_TYPE.bannerType
            source = rechargeParam?.from
            vip = rechargeParam?.isFromOperatingCopy ?: false
            first = rechargeParam?.isFromPayCopy ?: false
            orderId = rechargeParam?.topicName
            productId = rechargeParam?.comicName
            payChannel = rechargeParam?.authorName
            sessionId = reChargesResponse?.rechargeDiscountName
            // Falls back to 0 when the response or its total activity is missing.
            level = activity?.rechargeValue ?: 0
            showBanner = bannerType?.bannerName == banner?.getTag()
            extra = rechargeParam?.triggerItemName
        }
    }

    /**
     * 获取普通充值banner
     */
    fun getCommonAdBanner(banners: List<RechargeAdBanner>?): RechargeAdBanner? {
        // Returns the first banner with chargeType 1, or null for a null list or no match.
        return banners?.asSequence()?.filter { it.chargeType == 1 }?.firstOrNull()
    }

    /**
     * 获取短代充值banner
     */
    fun getSmsAdBanner(banners: List<RechargeAdBanner>?): RechargeAdBanner? {
        // Same lookup as getCommonAdBanner, but for chargeType 2.
        return banners?.asSequence()?.filter { it.chargeType == 2 }?.firstOrNull()
    }

    /**
     * Callbacks the presenter drives; all are invoked through safe calls on the bound listener.
     */
    interface RechargeCenterListener {
        /**
         * 充值页面信息获取成功后回调
         */
        fun onRechargeLoaded(response: ReChargesResponse)

        /**
         * 充值Banner信息获取后回调
         */
        fun onAdBannersLoaded(targetResponse: ReChargesResponse, banners: List<RechargeAdBanner>?)

        /**
         * Receives null when the limit request fails.
         */
        fun onRechargeLimitLoaded(response: RechargeLimitationResponse?)

        /**
         * Loading can be shown twice per load, once for the goods request and once for the banner
         * request, and each request hides it on every outcome.
         */
        fun showLoading()
        fun hideLoading()

        /**
         * Read only when building checkout tracking, to decide the banner flags.
         */
        fun getBanner(): IKKBBaseBanner?

        fun onLowBalance()

        /**
         * Its result becomes the firstPay tracking flag in the pay-type dialog, defaulting to
         * false without a listener.
         */
        fun isBannerShown(): Boolean
    }

    /**
     * While this is null, every callback is dropped, but responses are still cached in the fields.
     */
    @BindV
    var rechargeCenterListener: RechargeCenterListener? = null

}
