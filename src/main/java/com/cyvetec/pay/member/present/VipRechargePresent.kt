/*
 * Acts as the presenter of a VIP recharge screen: it loads the goods list and recharge limits,
 * fetches top banners and per-good benefit banners, and starts common or SMS payments. Responses
 * are kept in fields that later calls read, so showSelectType relies on the goods and limit loads
 * having run first. Banner display goes through handleBannerView, which picks one of three
 * experiment-group paths; once a path shows a prioritized list banner, isShowPriortBanner blocks
 * further refreshes until the next banner load. EventBus events for good selection and payment
 * retry re-enter these paths, and results reach the bound OnRechargeChange view.
 */
package com.cyvetec.pay.member.present

import android.os.Bundle
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.ReChargesResponse
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.comic.rest.model.Recharge
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.common.abtest.IAbTestService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.event.RetryVipGoodPayEvent
import com.cyvetec.pay.comic.event.VipGoodSelectEvent
import com.cyvetec.pay.comic.model.BenefitBanner
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.comic.model.VipRechargeAllBanner
import com.cyvetec.pay.member.helper.RechargeLimitHelper
import com.cyvetec.pay.member.helper.VipCenterBizType
import com.cyvetec.pay.member.helper.VipOperationFrequencyHelper
import com.cyvetec.pay.member.intf.PayActionDelegate
import com.cyvetec.pay.member.model.RechargeLimitationResponse
import com.cyvetec.pay.member.topic.RechargeTopicDataEvent
import com.cyvetec.pay.member.topic.RetainView
import com.cyvetec.pay.member.util.VipChargeTipSpHelper
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.personality.PersonalityHitResult
import com.cyvetec.pay.tripartie.entry.builder.PayStartBuilder
import com.cyvetec.pay.tripartie.param.MoneyPayType
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.RechargePage
import com.cyvetec.pay.tripartie.param.SmsPayParam
import com.cyvetec.pay.tripartie.param.VipSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VipRechargePresent : BasePresent() {

    /**
     * Set only by a successful limit request; while it yields a ban limit, showSelectType shows
     * the limit dialog instead of starting any payment.
     */
    private var rechargeLimitResponse: RechargeLimitationResponse? = null
    /**
     * Holds the combined result of the last banner load; a failed load stores a
     * VipRechargeAllBanner with both parts null, so later refreshes find no banner data instead of
     * a null object.
     */
    private var mVipRechargeAllBanner: VipRechargeAllBanner? = null
    /**
     * Last goods response, read later for the request id, the vip-only flag, the first-recharge
     * good and the personality result.
     */
    private var chargesResponse: ReChargesResponse? = null
    /**
     * Last common and SMS recharge groups found in a goods response; a group keeps its earlier
     * value when a newer response contains no group of that kind.
     */
    private var commonRecharges: Recharge? = null
    private var smsRecharges: Recharge? = null

    /**
     * 从网络获取到数据源，屏蔽优先级低的 banner
     */
    private var isShowPriortBanner = false

    companion object {
        const val OPERATING_SOURCE_VIP_RECHARGE_CENTER = 1
        /**
         * Experiment key queried through the A/B-test service for all three banner groups.
         */
        private const val BANNER_IDENTITY = "s_vipkaitong"

        /**
         * Re-read from the A/B-test service on every access; when ARouter finds no service, the
         * result is false, so the user counts as the base group.
         */
        @JvmStatic
        val isBannerTestA: Boolean get() = ARouter.getInstance().navigation(IAbTestService::class.java)?.isInGroup(BANNER_IDENTITY) ?: false

        @JvmStatic
        val isBannerTestB: Boolean get() = ARouter.getInstance().navigation(IAbTestService::class.java)?.isOverride(BANNER_IDENTITY) ?: false

        @JvmStatic
        val isBannerBase: Boolean get() = !isBannerTestA && !isBannerTestB
    }

    @BindV
    var onRechargeChange: OnRechargeChange? = null

    /**
     * Created lazily by the getters below; their position field chooses the current good in
     * getCurrentGoodId, defaulting to index 0 while a delegate is null.
     */
    private var commonPayActionDelegateField: PayActionDelegate? = null

    private var smsPayActionDelegateField: PayActionDelegate? = null

    /**
     * Benefit banners keyed by good id; loads overwrite entries by id but never remove any, so ids
     * missing from a newer response keep their old entry.
     */
    private val mBenefitMap = mutableMapOf<Long, BenefitBanner>()
    /**
     * A good's benefit entry needs at least this many banners before refreshBenefitView may show
     * benefit banners.
     */
    private val MINIMUN_BENEFIT_BANNER_COUNT = 3

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registration is needed for the @Subscribe methods below to receive good-selection and
        // retry events; onDestroy unregisters to stop delivery.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Page code for switchDiffAc after a successful payment: a launch from the page named
     * MyMessagePage gives 91, otherwise the launch rechargeType, or -1 without launch info, which
     * switchDiffAc ignores.
     */
    private val from: Int
        get() {
            if (onRechargeChange?.launchVipRecharge?.fromPage == "MyMessagePage") {
                return 91
            }
            return onRechargeChange?.launchVipRecharge?.rechargeType ?: -1
        }

    /**
     * 弹付款方式
     */
    fun showSelectType(good: RechargeGood?, payType: Int) {
        // Returns silently without a view or a good, so no dialog or payment starts.
        if (null == mvpView || null == good) return
        // A ban limit from the last limit response takes precedence over every pay type; before
        // any limit response has loaded, payment goes ahead.
        var banRechargeLimit = rechargeLimitResponse?.getBanRechargeLimit()
        if (banRechargeLimit != null) {
            RechargeLimitHelper.showLimitRechargeDialog(mvpView.ctx, banRechargeLimit)
            return
        }
        // Only pay types 1 and 2 start a payment; any other value falls through and does nothing.
        when (payType) {
            1 -> {
                val ctx = mvpView.ctx
                PayStartBuilder.startWithGood(ctx, PayTypeParam().apply {
                    balance = onRechargeChange?.getTopicId() ?: 0L
                    payTypes = commonRecharges?.payTypes
                    rechargeGood = good
                    paySource = onRechargeChange?.launchVipRecharge?.paySource ?: PaySource.defaultSource()
                    // this.balance is the topic id set two lines above, so payTitle must be built
                    // after it; getCommonPayInfo writes that value under topic_id.
                    payTitle = getCommonPayInfo(this.balance, good)
                    moneyPayType = MoneyPayType.MEMBER_PAY_COMMON
                    rechargePage = RechargePage.HYBRID
                    payMethod = 1
                    // Without a loaded goods response, vipOnly is false.
                    vipOnly = chargesResponse?.isVipRechargeForbidden() ?: false
                    payPosition = onRechargeChange?.launchVipRecharge?.rechargeType ?: 0
                    selectedGood = chargesResponse?.findFirstRechargeGood()
                    memberRechargeGood = chargesResponse?.mFirstRechargeInfo
                    // The personality flags are set only when launch info exists, because the
                    // apply block runs just on a non-null track param.
                    memberTrackParam = onRechargeChange?.launchVipRecharge?.toRechargeTrackParam()?.apply {
                        isHitPersonality = good.hitPersonality ?: false
                        isPersonalityEnabled = onRechargeChange?.isPersonalityEnabled() ?: false
                    }
                    payDesc = good.selectedCoupon?.id
                    // from is a getter read when the action runs, so it uses the launch info
                    // present at payment success, not at dialog time.
                    succeedViewAction = { switchDiffAc(from) }
                }, "")
            }
            2 -> {
                val ctx = mvpView.ctx
                PayStartBuilder.startWithSmsGoodInfo(ctx, SmsPayParam().apply {
                    paySource = onRechargeChange?.launchVipRecharge?.paySource ?: PaySource.defaultSource()
                    rechargeGood = good
                    // tradeNo carries the JSON built by getSmsPayInfo, holding the topic id, comic
                    // id and request id.
                    tradeNo = getSmsPayInfo(onRechargeChange?.getTopicId() ?: 0L)
                    autoPay = chargesResponse?.isVipRechargeForbidden() ?: false
                    buyCount = 2
                    buyPage = RechargePage.VIP_CENTER
                    memberTrackParam = onRechargeChange?.launchVipRecharge?.toRechargeTrackParam()
                    (rechargeGood as? MemberRechargeGood)?.applyParam(memberTrackParam, "短信支付")
                    succeedViewAction = { switchDiffAc(from) }
                })
            }
        }
    }


    // 支付成功后按来源页决定后续页面
    private fun switchDiffAc(diffAcPage: Int) {
        // Codes 3, 5, 7 and 90 open the pay page, 91 shows the diff page with that code, and any
        // other code, including -1, does nothing.
        when (diffAcPage) {
            3,
            5,
            7,
            90 -> {
                onRechargeChange?.openPayPage()
            }
            91 -> {
                onRechargeChange?.showDiffAcPage(91)
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun retryPayEvent(event: RetryVipGoodPayEvent) {
        // The event's retryCount is passed as the pay type, so only a value of 1 or 2 starts a
        // payment again.
        showSelectType(event.good, event.retryCount)
    }

    /**
     * 切换价格的时候 刷新相应金额 对应的底部banner
     */
    @Subscribe
    fun refreshBenefitBanner(event: VipGoodSelectEvent) {
        // Re-runs banner selection for the newly selected good; it is still skipped while a
        // prioritized banner is showing.
        handleBannerView(event.goodId)
        VipChargeTipSpHelper.updateLastShowTime()
    }


    fun loadGoodsInfo(queryId: Long) {
        // Without a view no request is made; queryId is stamped onto each recharge group found in
        // the response.
        if (null == mvpView) return
        val call = PayInterface.service.vipRecharge(1)
        val back = object : UiCallBack<ReChargesResponse> {

            override fun onSuccessful(response: ReChargesResponse) {
                handleChargesResponse(response)
            }

            override fun onFailure(exception: NetException) {

            }

            private fun handleChargesResponse(reChargesResponse: ReChargesResponse) {
                // The response is stored before the emptiness check, so an empty group list still
                // updates the request id and flags, but showRecharges is not called.
                chargesResponse = reChargesResponse
                if (Utility.isEmpty(reChargesResponse.memberRecharge)) return
                // Common and SMS checks run independently, so one group can fill both fields, and
                // the last matching group of each kind wins.
                reChargesResponse.memberRecharge!!.forEach {
                    if (it.commonRecharge()) {
                        it.queryId = queryId
                        it.autoContinueStatus = chargesResponse!!.canAutoContinue()
                        it.autoPayTypeShow = onRechargeChange?.launchVipRecharge?.isAutoRenew
                                ?: false
                        // Coupons are assigned to the common group only, using the launch source.
                        MemberDataContainer.couponManager?.assignCouponsToGoods(it, onRechargeChange?.launchVipRecharge?.source)
                        commonRecharges = it
                        onRechargeChange?.setMemberRecentRenewStatus(chargesResponse?.memberRecentleRenewStatus
                                ?: 0)
                    }
                    if (it.smsRecharge()) {
                        it.queryId = queryId
                        it.autoContinueStatus = chargesResponse!!.canAutoContinue()
                        it.autoPayTypeShow = onRechargeChange?.launchVipRecharge?.isAutoRenew
                                ?: false
                        smsRecharges = it
                    }
                }
                // Either argument may be null when the response had no group of that kind and none
                // was loaded earlier.
                onRechargeChange?.showRecharges(commonRecharges, smsRecharges)
            }
        }
        call.enqueueWith(back, mvpView.uiContext)
    }

    fun loadRechargeLimitData() {
        val call = PayInterface.service.getLimitationForRecharge(2).setCancelOnDestroy(true)
        val back = object : UiCallBack<RechargeLimitationResponse> {

            override fun onSuccessful(response: RechargeLimitationResponse) {
                handleRechargeLimit(response)
            }

            override fun onFailure(exception: NetException) {
                // The view gets null, but an earlier rechargeLimitResponse stays stored, so a ban
                // from a previous load still blocks payments.
                onRechargeChange?.showRechargeLimit(null)
            }

            private fun handleRechargeLimit(response: RechargeLimitationResponse) {
                rechargeLimitResponse = response
                onRechargeChange?.showRechargeLimit(response)
            }
        }
        // Unlike loadGoodsInfo, this does not return when there is no view; the UI context is then
        // passed as null.
        call.enqueueWith(back, mvpView?.uiContext)
    }

    fun getRecharge(): Recharge? {
        return commonRecharges
    }

    /**
     * Created once with this presenter and the view context, which requires a bound view on the
     * first call; recharge and goods are reassigned on every call so the delegate follows the
     * latest goods load.
     */
    fun getCommonPayActionDelegate(): PayActionDelegate {
        if (commonPayActionDelegateField == null) {
            commonPayActionDelegateField = PayActionDelegate()
            commonPayActionDelegateField?.present = this
            commonPayActionDelegateField?.context = mvpView.ctx
        }
        commonPayActionDelegateField?.recharge = commonRecharges
        commonPayActionDelegateField?.goods = commonPayActionDelegateField?.recharge?.allGoodList
        return commonPayActionDelegateField as PayActionDelegate
    }

    /**
     * Same lazy creation as the common delegate, but bound to the SMS recharge group.
     */
    fun getSmsPayActionDelegate(): PayActionDelegate {
        if (smsPayActionDelegateField == null) {
            smsPayActionDelegateField = PayActionDelegate()
            smsPayActionDelegateField?.present = this
            smsPayActionDelegateField?.context = mvpView.ctx
        }
        smsPayActionDelegateField?.recharge = smsRecharges

        smsPayActionDelegateField?.goods = smsPayActionDelegateField?.recharge?.allGoodList

        return smsPayActionDelegateField as PayActionDelegate
    }

    /**
     * Ids of common goods followed by SMS goods are collected into one list for the benefits
     * request; either group may be null and simply adds no ids.
     */
    fun loadBenefitsBanner(recharge: Recharge?, smsRecharge: Recharge?, pageType: Int, useCommon: Boolean?) {
        val coverGoods = recharge?.allGoodList
        val smsRechargeGoods = smsRecharge?.allGoodList
        var goodsId = mutableListOf<Long>()
        coverGoods?.forEach {
            goodsId.add(it.id)
        }
        smsRechargeGoods?.forEach {
            goodsId.add(it.id)
        }
        // zip emits only once both requests have succeeded; if either fails, onErrorReturnItem
        // replaces the whole result with an all-null banner, so the subscriber always runs on the
        // main thread.
        Observable
                .zip(
                        PayInterface.service.getVipRechargeBannerList(pageType, onRechargeChange?.launchVipRecharge?.topicId
                                ?: 0L, onRechargeChange?.launchVipRecharge?.comicId
                                ?: 0L, onRechargeChange?.launchVipRecharge?.tabIndex ?: 0, onRechargeChange?.launchVipRecharge?.payType
                                ?: 0),
                        PayInterface.service.getVipBenifitsBannerList(Utility.join(goodsId, null, null, ","), onRechargeChange?.launchVipRecharge?.topicId
                                ?: 0L, onRechargeChange?.launchVipRecharge?.comicId
                                ?: 0L, pageType, onRechargeChange?.launchVipRecharge?.tabIndex
                                ?: 0, onRechargeChange?.launchVipRecharge?.payType
                                ?: 0),
                        BenefitsBannerCombiner())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(VipRechargeAllBanner(null, null))
                .subscribe(Consumer<VipRechargeAllBanner> { t ->
                    mVipRechargeAllBanner = t
                    // The current good is looked up when the response arrives, so a selection made
                    // during loading is honoured; useCommon true picks the common list, while
                    // false or null picks the SMS list.
                    processVipAllBannerDataFromNet(getCurrentGoodId(useCommon))
                })

    }

    /**
     * 处理网络返回的 banner 数据：发送权益数据通知、按商品缓存权益 banner，再刷新 banner 展示
     */
    private fun processVipAllBannerDataFromNet(goodId: Long?) {
        if (mVipRechargeAllBanner == null) {
            return
        }
        // Cleared on every load so fresh data can show a prioritized banner again.
        isShowPriortBanner = false
        val benefitsBanner = mVipRechargeAllBanner?.benefitsBanner
        //发送通知
        benefitsBanner?.let {
            // Subscribers receive the benefits response whenever it is present, even if no banner
            // is shown afterwards.
            EventBus.getDefault().post(RechargeTopicDataEvent().apply { response = it })
        }

        var benefitBanner: List<BenefitBanner>? = benefitsBanner?.benefitBanner
        if (benefitBanner != null && !benefitBanner.isEmpty()) {
            for (i in benefitBanner) {
                // Each per-good entry gets the shared benefitTitle as extra and replaces any older
                // entry for the same good id.
                i.extra = benefitsBanner?.benefitTitle
                mBenefitMap[i.goodId] = i
            }
        }
        handleBannerView(goodId)
    }

    /**
     * Group membership is re-read on each call; for example, with A true and B false, the base
     * check fails, B fails and the A path runs.
     */
    private fun handleBannerView(goodId: Long?) {
        if (isBannerBase) {
            refreshBannerViewBase(goodId)
        } else if (isBannerTestB) {//banner B组
            refreshBannerViewTestB(goodId)
        } else if (isBannerTestA) {//banner A组
            refreshBannerViewTestA(goodId)
        }
    }

    /**
     * The first list banner of type 10 or 4 that the frequency helper allows is recorded, shown
     * and flagged; for types [8, 4 (denied), 10], the type 10 banner is shown. With no match, the
     * benefit view decides.
     */
    private fun refreshBannerViewBase(goodId: Long?) {
        if (isShowPriortBanner) {
            LogUtils.trace("VipRechargePresent", "base 组，已经有优先级高的banner展示中....")
            return
        }
        val vipBannerList = mVipRechargeAllBanner?.banner?.vipBannerList
        if (mVipRechargeAllBanner?.banner != null) {
            vipBannerList?.forEach {
                if ((it.type == 10 || it.type == 4) &&
                        VipOperationFrequencyHelper.canShow(it.showTimesType, VipCenterBizType.BIZ_TYPE_TOP_BANNER.typeValue, it.id)) {
                    VipOperationFrequencyHelper.recordShow(it.showTimesType, VipCenterBizType.BIZ_TYPE_TOP_BANNER.typeValue, it.id)
                    // banner was checked non-null above, and the list is not modified in between,
                    // so the !! holds here.
                    onRechargeChange?.showBannerModel(it, mVipRechargeAllBanner?.banner!!.topicid)
                    isShowPriortBanner = true
                    return
                }
            }
        }
        refreshBenefitView(goodId)
    }

    /**
     * Any type 8 or 9 banner in the list shows the special banner and returns without recording a
     * show or setting the flag, so each later refresh shows the special banner again; otherwise
     * this path behaves like the base one.
     */
    private fun refreshBannerViewTestA(goodId: Long?) {
        if (isShowPriortBanner) {
            LogUtils.trace("VipRechargePresent", "base 组，已经有优先级高的banner展示中....")
            return
        }
        val vipBannerList = mVipRechargeAllBanner?.banner?.vipBannerList
        // a 组存在 8、9 类型的 banner 时直接展示特殊 banner，忽略其他
        if (mVipRechargeAllBanner?.banner != null) {
            var isMeet = false
            vipBannerList?.forEach {
                if (it.type == 8 || it.type == 9) {
                    isMeet = true
                }
            }
            if (isMeet) {
                onRechargeChange?.showSpecialBanner()
                return
            }
        }
        if (mVipRechargeAllBanner?.banner != null) {
            vipBannerList?.forEach {
                if ((it.type == 10 || it.type == 4) &&
                        VipOperationFrequencyHelper.canShow(it.showTimesType, VipCenterBizType.BIZ_TYPE_TOP_BANNER.typeValue, it.id)) {
                    VipOperationFrequencyHelper.recordShow(it.showTimesType, VipCenterBizType.BIZ_TYPE_TOP_BANNER.typeValue, it.id)
                    onRechargeChange?.showBannerModel(it, mVipRechargeAllBanner?.banner!!.topicid)
                    isShowPriortBanner = true
                    return
                }
            }
        }
        refreshBenefitView(goodId)
    }

    /**
     * Types 8 and 9 join 10 and 4 as candidates, in list order; for types [9 (denied), 8, 4], the
     * type 8 banner is shown and flagged.
     */
    private fun refreshBannerViewTestB(goodId: Long?) {
        if (isShowPriortBanner) {
            LogUtils.trace("VipRechargePresent", "b 组，已经有优先级高的banner展示中....")
            return
        }
        val vipBannerList = mVipRechargeAllBanner?.banner?.vipBannerList
        if (mVipRechargeAllBanner?.banner != null) {
            vipBannerList?.forEach {
                if ((it.type == 10
                                || it.type == 4
                                || it.type == 8
                                || it.type == 9) &&
                        VipOperationFrequencyHelper.canShow(it.showTimesType, VipCenterBizType.BIZ_TYPE_TOP_BANNER.typeValue, it.id)) {
                    VipOperationFrequencyHelper.recordShow(it.showTimesType, VipCenterBizType.BIZ_TYPE_TOP_BANNER.typeValue, it.id)
                    onRechargeChange?.showBannerModel(it, mVipRechargeAllBanner?.banner!!.topicid)
                    isShowPriortBanner = true
                    return
                }
            }
        }
        refreshBenefitView(goodId)
    }

    fun refreshBenefitViewWhenPageChanged(useCommon: Boolean?) {
        // Re-evaluates banners for the good selected in the chosen tab; a flagged prioritized
        // banner still blocks it.
        handleBannerView(getCurrentGoodId(useCommon))
    }

    /**
     * The delegate position indexes the goods list, or index 0 before a delegate exists; getOrNull
     * gives null when out of range, for example position 2 on a two-good list, and a null id finds
     * no benefit entry.
     */
    private fun getCurrentGoodId(useCommon: Boolean?): Long? {
        return if (useCommon == true) {
            commonRecharges?.allGoodList?.getOrNull(commonPayActionDelegateField?.position ?: 0)?.id
        } else {
            smsRecharges?.allGoodList?.getOrNull(smsPayActionDelegateField?.position ?: 0)?.id
        }
    }

    private fun refreshBenefitView(goodId: Long?) {
        val vipBannerResponse = mVipRechargeAllBanner?.banner
        val benefitResponse = mVipRechargeAllBanner?.benefitsBanner
        // True when any good's entry has at least MINIMUN_BENEFIT_BANNER_COUNT banners, not
        // necessarily the current good's; entries with 2 and 3 banners give true.
        val canShow4Benefits = benefitResponse?.benefitBanner?.any { (it.banners?.size ?: 0) >= MINIMUN_BENEFIT_BANNER_COUNT }
        if (benefitResponse != null && benefitResponse.benefitBanner != null) {
            val benefitBanList = getBenefitBanList(goodId)
            // Benefit banners also need a nonzero launch topic id; the current good's entry may be
            // null and is passed on as null.
            if (canShow4Benefits == true && (onRechargeChange?.launchVipRecharge?.topicId ?: 0L) != 0L) {
                onRechargeChange?.showBenefitBanner(benefitBanList, vipBannerResponse?.topicid, benefitResponse.bannerBgPic)
                return
            }
        }

        // Only the first list banner is considered here; any type may be shown outside group A,
        // while group A skips types 8 and 9.
        if (!Utility.isEmpty(vipBannerResponse?.vipBannerList)) {
            vipBannerResponse?.vipBannerList?.get(0)?.let {
                val canShow = VipOperationFrequencyHelper.canShow(it.showTimesType, VipCenterBizType.BIZ_TYPE_TOP_BANNER.typeValue, it.id)
                if (canShow && !isBannerTestA) {
                    VipOperationFrequencyHelper.recordShow(it.showTimesType, VipCenterBizType.BIZ_TYPE_TOP_BANNER.typeValue, it.id)
                    onRechargeChange?.showBannerModel(it, vipBannerResponse.topicid)
                    return
                }
                if (canShow && isBannerTestA && (it.type != 8 && it.type != 9)) {
//                    针对a组第一优先级做特殊处理
                    VipOperationFrequencyHelper.recordShow(it.showTimesType, VipCenterBizType.BIZ_TYPE_TOP_BANNER.typeValue, it.id)
                    onRechargeChange?.showBannerModel(it, vipBannerResponse.topicid)
                    return
                }
            }
        }
        // With nothing else chosen, the view receives all nulls.
        onRechargeChange?.showBenefitBanner(null, null, null)
    }

    private fun getBenefitBanList(goodId: Long?): BenefitBanner? {
        // Returns null for an empty map, a null goodId or a good without an entry.
        if (mBenefitMap.isEmpty()) return null
        return mBenefitMap?.get(goodId)
    }

    /**
     * Builds the JSON pay title: goodId is written under topic_id, assign_info and sign come from
     * the good's benefit entry, and the biz fields come from the saved common id record, so each
     * is null when its source is missing.
     */
    fun getCommonPayInfo(goodId: Long?, good: RechargeGood?): String {
        val commonIdRecord = VipChargeTipSpHelper.getCommonIdRecord()
        return GsonUtil.toJson(HashMap<String, Any?>().apply {
            put("source_type", onRechargeChange?.launchVipRecharge?.rechargeType ?: 0)
            put("topic_id", goodId)
            put("comic_id", onRechargeChange?.launchVipRecharge?.comicId ?: 0L)
            put("coupon_id", good?.selectedCoupon?.id ?: "")
            put("assign_info", getBenefitBanList(good?.id)?.assignInfo)
            put("sign", getBenefitBanList(good?.id)?.sign)
            put("request_id", chargesResponse?.requsetId ?: "")
            put("vip_source", vipSource)
            put("biz_id", commonIdRecord?.name)
            put("sub_biz_id", commonIdRecord?.value)
            put("biz_type", commonIdRecord?.idType?.type)
        })
    }

    /**
     * Uses the launch vipSource when positive and otherwise the recharge default; 5 stays 5, while
     * 0 or missing launch info yields VIP_SOURCE_VIP_RECHARGE.
     */
    private val vipSource: Int
        get() {
            val vipSource = onRechargeChange?.launchVipRecharge?.vipSource ?: VipSource.VIP_SOURCE_VIP_RECHARGE.vipSource
            return if (vipSource <= 0) {
                VipSource.VIP_SOURCE_VIP_RECHARGE.vipSource
            } else vipSource
        }

    /**
     * A smaller JSON than the common pay info: topic id, comic id and the request id of the last
     * goods response, empty when none has loaded.
     */
    private fun getSmsPayInfo(topicId: Long?): String {
        return GsonUtil.toJson(HashMap<String, Any?>().apply {
            put("topic_id", topicId)
            put("comic_id", onRechargeChange?.launchVipRecharge?.comicId ?: 0L)
            put("request_id", chargesResponse?.requsetId ?: "")
        })
    }

    fun getPersonalityHitResult(): PersonalityHitResult? {
        // Null until a goods response has been stored.
        return chargesResponse?.personalityHitResult
    }

    /**
     * View contract the presenter pushes results to and reads launch data, topic id and the
     * personality setting from.
     */
    interface OnRechargeChange : RetainView {
        fun showDiffAcPage(pageMark: Int)
        fun showRecharges(commonRecharge: Recharge?, smsRecharge: Recharge?)
        fun showBenefitBanner(list: BenefitBanner?, topicid: Long?, bannerBgPic: String?)
        fun showBannerModel(it: VipBannerModel, topicid: Long)
        fun showRechargeLimit(limit: RechargeLimitationResponse?)
        fun getTopicId(): Long
        fun openPayPage()
        fun setMemberRecentRenewStatus(recentRenewStatus: Int)
        fun showSpecialBanner()
        fun isPersonalityEnabled(): Boolean
    }

}
