/*
 * Runs the coin-recharge payment flow on top of BaseMoneyPresent. selectPayType creates a server
 * order and keeps its id in autoOrderId. It then either confirms a password-free payment or starts
 * the payment. onPayProcessStart later queries that order and passes the outcome to the base-class
 * handlers. onPayFinished notifies RechargeManager, tracks the result and, on success, picks one
 * of several success dialogs in showSucceedView. The success banner's display is limited per user
 * through three key-value entries whose keys start with the user id.
 */
package com.cyvetec.pay.kkb.tripartie.biz

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.openMembershipCenterNav
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.rest.model.API.QueryPayOrderResponse
import com.cyvetec.comic.rest.model.KKBRechargeGood
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.base.BaseActivity
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.isActivityValid
import com.cyvetec.library.client.pay.api.provider.other.IKKPayAbroadService
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.pay.api.CallBackPayResultParam
import com.cyvetec.library.pay.api.CreatePayOrderResponse
import com.cyvetec.library.pay.api.KKBSuccessBanner
import com.cyvetec.library.pay.api.KkbAward
import com.cyvetec.library.pay.api.PayOrderDetailResponse
import com.cyvetec.library.pay.api.RechargeManager
import com.cyvetec.library.pay.api.RechargeResult
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.pay.comic.event.RechargeKkbSucceedEvent
import com.cyvetec.pay.kkb.dialog.RechargeDialogManager
import com.cyvetec.pay.kkb.recharge.track.RechargeTrackParam
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import com.cyvetec.pay.kkb.recharge.view.success.RechargeSucceedView
import com.cyvetec.pay.kkb.recharge.view.success.RechargeSucceedWithRedPackView
import com.cyvetec.pay.kkb.tripartie.dialog.PayCustomDialog
import com.cyvetec.pay.member.ui.view.VipRechargeSucceedDialog
import com.cyvetec.pay.member.ui.view.dialog.PayCommonSuccessDialog
import com.cyvetec.pay.member.ui.view.dialog.PayDialogBuilderHelp
import com.cyvetec.pay.member.ui.viewholder.PayCommonListViewHolderHelper
import com.cyvetec.pay.member.ui.viewholder.PayCommonListViewHolderType
import com.cyvetec.pay.model.LaunchQRCodeAcData
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.qrcode.activity.QRCodeRechargeActivity
import com.cyvetec.pay.tracker.PayExceptionInfo
import com.cyvetec.pay.tracker.PayFlowDataCollectManager
import com.cyvetec.pay.tripartie.basebiz.recharge.BaseMoneyPresent
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.core.recharge.RechargeHelper
import com.cyvetec.pay.tripartie.core.track.SupplementTrackPayManager
import com.cyvetec.pay.tripartie.entry.activity.TranslucentPayActivity
import com.cyvetec.pay.tripartie.param.KKbRechargeTrackParam
import com.cyvetec.pay.tripartie.param.MemberSucceedParam
import com.cyvetec.pay.tripartie.param.MoneyPayType
import com.cyvetec.pay.tripartie.param.PayErrorDialogParam
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.param.PayResultParam
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.RechargePage
import com.cyvetec.pay.tripartie.paytype.dialog.BasePayChooseDialog
import com.cyvetec.track.entity.ChoosepayplatformModel
import org.greenrobot.eventbus.EventBus

/**
 * Presenter for the coin recharge page. The viewListener is told through onAddOrderCallBack
 * whether order creation succeeded.
 */
class RechargeKKBPresent(payTypeParam: PayTypeParam, viewListener: BaseMoneyPresent.OnRechargeViewChange) : BaseMoneyPresent(payTypeParam, viewListener) {
    private val logTag = "RechargeKKBPresent"

    /**
     * Holds the banner lastUpdateTime seen at the last display. The user-id prefix gives each
     * account its own counters, and the key is fixed when the presenter is built.
     */
    private val lastUpdateTimeKey: String = KKPayManager.getUserId().toString() + "_successBanner_lastUpdateTime"

    /**
     * Number of banner displays since the last reset. shouldShowBanner resets it to 0 and
     * recordBannerShown increments it.
     */
    private val showCountKey: String = KKPayManager.getUserId().toString() + "_successBanner_showCount"

    /**
     * Day string of the last banner display. It is compared with today's DateUtil day string to
     * reset the count once per day.
     */
    private val showDateKey: String = KKPayManager.getUserId().toString() + "_successBanner_showDate"

    override
    /**
     * An SMS pay type only shows the SMS failure dialog and returns, so the generic error dialog
     * is never stacked on top of it. For other types, only FAILED and USER_CANCEL show
     * PayCustomDialog; every other result shows nothing.
     */
    fun handlePayResult(payResultParam: PayResultParam) {
        val payType = payResultParam.moneyPayType
        if (payType != null) {
            when (payType) {
                MoneyPayType.KKB_SMS -> {
                    // The dialog's action runs the SMS error callback that the caller supplied in
                    // payResultParam.
                    RechargeDialogManager.showSMSChargeFailedDialog(context, payResultParam.errorMessage) {
                        payResultParam.smsCallErrorAction.invoke()
                    }
                    return
                }
                else -> {
                }
            }
        }
        // A null rechargeResult skips the error dialog entirely.
        payResultParam.rechargeResult
                ?.let {
                    when (it) {
                        RechargeResult.FAILED, RechargeResult.USER_CANCEL -> {
                            // The error dialog takes its source, page and retry action from this
                            // presenter's payTypeParam, so retrying repeats the same purchase.
                            PayCustomDialog(this.context, PayErrorDialogParam().also { errorParam ->
                                errorParam.dialogType = payTypeParam.paySource
                                errorParam.page = payTypeParam.rechargePage
                                errorParam.rechargeResult = payResultParam.rechargeResult
                                errorParam.retryAction = payTypeParam.retryPayAction
                            }).attachTo(view?.getContainerView())
                        }
                        else -> {
                        }
                    }
                }

    }

    override
    /**
     * Only installs a cancel listener on the chooser dialog. A null dialog or a null chosen param
     * leaves nothing installed.
     */
    fun onPayTypeChosen(dialog: BasePayChooseDialog?, chosenPayTypeParam: PayTypeParam?) {
        chosenPayTypeParam?.let { payTypeParam ->
            dialog?.setCancelListener(object : BasePayChooseDialog.CancelListener {
                override
                fun onCancel() {
                    // The fixed code 3 goes to payResultAction before the error dialog appears, so
                    // the caller learns of the cancel even if the dialog cannot attach.
                    payTypeParam.payResultAction.invoke(3)
                    // Inside the anonymous listener, `this` is the listener, so the presenter's
                    // context is reached through the labelled this.
                    PayCustomDialog(this@RechargeKKBPresent.context, PayErrorDialogParam().also {
                        it.dialogType = payTypeParam.paySource
                        it.page = payTypeParam.rechargePage
                        it.rechargeResult = RechargeResult.USER_CANCEL
                        it.retryAction = payTypeParam.retryPayAction
                    }).attachTo(view?.getContainerView())
                }
            })
        }
    }

    /**
     * The order matters: the result is converted, the track param is filled, and RechargeManager
     * is notified before any UI or tracking that reads those values.
     */
    override fun onPayFinished(payResultParam: PayResultParam) {
        val param = payResultParam.toCallBackParam()
        // This must run before trackRechargeResult, which sends the same kkbTrackParam.
        payResultParam.fillKkbRechargeTrack(payTypeParam.kkbTrackParam)
        RechargeManager.notifyRechargeResult(param)
        //充值
        when (payResultParam.rechargeResult) {
            // Success shows the dialog and tracks before posting RechargeKkbSucceedEvent, so
            // subscribers react after the dialog has been requested.
            RechargeResult.SUCCESS -> {
                LogUtil.logWithTag(this.logTag, "recharge succeed in page -> " + payTypeParam.rechargePage)
                this@RechargeKKBPresent.showSucceedView(param)
                this@RechargeKKBPresent.trackRechargeResult(true, param)
                // With empty statusText only the event is posted. Otherwise statusText is also
                // treated as purchase data and handed to RechargeHelper's purchase handler.
                if (payResultParam.statusText.isNullOrEmpty()) {
                    EventBus.getDefault().post(RechargeKkbSucceedEvent(param))
                } else {
                    EventBus.getDefault().post(RechargeKkbSucceedEvent(param))
                    (ARouter.getInstance().navigation(IBuildConfigService::class.java) as? IBuildConfigService)?.let {
                        if(it.isDebugBuild()){
                            payResultParam.queryResponse?.let { (ARouter.getInstance().navigation(IKKPayAbroadService::class.java) as? IKKPayAbroadService)?.handlePayOrderResult(it) }
                        }
                    }
                    val purchase = payResultParam.statusText ?: ""
                    RechargeHelper.handleGooglePurchase(purchase)
                }
            }
            else -> {
                // Every non-SUCCESS result lands here, including a null rechargeResult.
                this@RechargeKKBPresent.trackRechargeResult(false, param)
                // Reports an error on the pay flow with both the request and result params
                // attached.
                PayFlowManager.reportFlowError(PayFlow.Error, "payOrderGetResult", "recharge result is FAILED", payTypeParam, payResultParam,PayExceptionInfo("订单查询","订单查询失败"))
            }
        }
    }

    /**
     * Writes the success flag into the shared kkbTrackParam's vipUser field, then sends the
     * recharge-result event. A null track param is passed through as is.
     */
    private fun trackRechargeResult(succeed: Boolean, param: CallBackPayResultParam) {
        val context = this.context

        val trackParam = this.payTypeParam.kkbTrackParam

        trackParam?.vipUser = succeed
        RechargeTracker.trackRechargeResult(context, trackParam)
    }


    /**
     * The first matching branch wins. The order is: result code 0 with a first award, result code
     * 1, a voucher tied to a topic, an allowed banner, and otherwise the plain view. Example:
     * resultCode 0, no awards, voucherAmount 5 and topicId 12 give the red-pack view. After the
     * branch, a PopupShow event records showName, except where a branch returned early.
     */
    private fun showSucceedView(resultParam: CallBackPayResultParam) {
        var showName = "有推荐位充值成功弹窗"
        when {
            // firstOrNull on a null or empty award list yields null, so code 0 without awards
            // falls through to the later branches.
            resultParam.resultCode == 0 && resultParam.awards?.firstOrNull() != null -> {
                val award = resultParam.awards?.firstOrNull()
                VipRechargeSucceedDialog().apply {
                    setSucceedParam(MemberSucceedParam().apply {
                        this.title = "充值成功"
                        this.extraText = UIUtil.getFormattedString(R.string.recharge_no_present_show, resultParam.balance, resultParam.discountAmount)
                        this.validUntil = award?.description
                        this.confirmText = award?.buttonText
                        // The button opens the membership center from the first award's action
                        // model, if the award has one.
                        this.buttonClickAction = {
                            award?.actionModel?.let {  model ->
                                model.openMembershipCenterNav(context)

                            }
                        }
                        // This dialog sets currentFlow directly when it completes, while the other
                        // dialogs call switchFlow on close or dismiss.
                        this.completeAction = {
                            PayFlowManager.currentFlow = PayFlow.Success
                        }
                    })
                }.show(ActivityUtils.findActivity(context) as? BaseActivity)
                showName = "充值成功弹窗"
            }
            resultParam.resultCode == 1 -> {
                // Without a builder, nothing is shown and no PopupShow event is sent.
                val builder = PayDialogBuilderHelp.getBuilder(context)
                        ?: return
                val view = LayoutInflater.from(context).inflate(R.layout.layout_kkb_recharge_succes_gift, null)
                val awardList = view.findViewById<RecyclerView>(R.id.awardListView)
                awardList.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
                val holderType = PayCommonListViewHolderType.KkbSuccessGift
                // The holder type is registered before the adapter is created, so the list can
                // build its award rows.
                PayCommonListViewHolderHelper.registerPayCommonListViewHolder(holderType)
                val adapter = CommonListAdapter<KkbAward>(holderType)
                awardList.adapter = adapter
                adapter.setData(resultParam.awards)
                // Both the close button and dismissal switch the flow to Success, so any way out
                // of the dialog ends the flow.
                builder
                        .appendTitle("充值成功")
                        .setCloseButton(true) { PayFlowManager.switchFlow(PayFlow.Success) }
                        .appendDescription(buildRechargeMessage(resultParam))
                        .setCustomView(view)
                        .setCanceledOnTouchOutside(true)
                        .setOnDismissListener { PayFlowManager.switchFlow(PayFlow.Success) }
                        .createAndShow()
                showName = "充值成功弹窗"
            }
            resultParam.voucherAmount > 0 && resultParam.topicId > 0 -> {//展示充值成功+卷弹出
                showName = "专题赠券充值成功弹窗"
                RechargeSucceedWithRedPackView(context).apply {
                    this.bindPayResult(resultParam)
                }.attachTo(view?.getContainerView())
            }
            // Reached only when the three earlier conditions fail. Evaluating it can reset the
            // stored show count.
            shouldShowBanner(resultParam) -> {
                showName = "有推荐位充值成功弹窗"
                val banner = resultParam.successBanner?: return
                // The display is recorded before the builder is fetched. A missing builder still
                // counts toward the banner limit and the impression event.
                recordBannerShown(banner)
                KKTracker.with(context)
                    .eventName("PopupItemImp")
                    .addParam("popupName", "有推荐位充值成功弹窗")
                    .addParam("ActivityName", banner.activityName)
                    .toSensor(true)
                    .track()
                val builder = PayDialogBuilderHelp.getBannerBuilder(context)
                        ?: return
                // Declared before the click listener so the listener can dismiss the dialog. It is
                // assigned only once createAndShow returns.
                var dialog: PayCommonSuccessDialog? = null
                val view = LayoutInflater.from(context).inflate(R.layout.layout_kkb_recharge_success_banner, null)
                val bannerImageView = view.findViewById<KKSimpleDraweeView>(R.id.bannerImage)
                KKImageRequestBuilder.create()
                        .setWidthOption(ImageWidth.FULL_SCREEN)
                        .setScaleType(KKScaleType.CENTER_CROP)
                        .setUriFromString(banner.image)
                        .display(bannerImageView)
                // Rounds the banner image corners to an 8 dp radius.
                bannerImageView.hierarchy.roundingParams = KKRoundingParam.ofRadius(8.dpToPx())
                bannerImageView.setOnClickListener {
                    // ignores repeated clicks within one second
                    if (!UIUtil.isClickEnabled(1000L)) {
                        return@setOnClickListener
                    }
                    // Dismissing first triggers the dismiss listener, which switches the flow to
                    // Success before the banner action navigates away.
                    dialog?.dismiss()
                    KKTracker.with(view.context)
                        .eventName("PopupItemClk")
                        .addParam("popupName", "有推荐位充值成功弹窗")
                        .addParam("ActivityName", banner.activityName)
                        .toSensor(true)
                        .track()
                    NavActionHandler.Builder(view.context, banner.action).execute()
                }
                val titleView = view.findViewById<KKTextView>(R.id.title)
                titleView.text = banner.title
                val subTitleView = view.findViewById<KKTextView>(R.id.subTitle)
                subTitleView.text = banner.subTitle
                dialog =  builder
                        .appendTitle("充值成功", ResourcesUtils.getColorById(R.color.color_ffff751a))
                        .setCloseButton(true) { PayFlowManager.switchFlow(PayFlow.Success) }
                        .appendDescription(buildRechargeMessage(resultParam))
                        .setCustomView(view)
                        .setCanceledOnTouchOutside(true)
                        .setOnDismissListener { PayFlowManager.switchFlow(PayFlow.Success) }
                        .createAndShow()
            }
            else -> {
                // Nullable so onSucceed can drop the reference when the screen has already gone.
                var succeedView: RechargeSucceedView? = RechargeSucceedView(this.context)
                succeedView!!.setData(object : RechargeSucceedView.OnMoneyInfo {
                    override fun getTitle(): String = "充值成功"

                    override fun getBalance(): String = buildRechargeMessage(resultParam)

                    // Attaches the success view only while the view's activity is still valid.
                    // Otherwise the reference is released without attaching.
                    override fun onSucceed() {
                        if (view?.getCtx()?.isActivityValid() != true) {
                            //已经退出界面了
                            succeedView = null
                            return
                        }
                        succeedView?.attachTo(view?.getContainerView())
                    }
                }, payTypeParam.kkbTrackParam?.refer ?: "")
            }
        }
        // Sent with a null context after whichever success UI was chosen.
        KKTracker.with(null)
                .eventName("PopupShow")
                .addParam("popupName", showName)
                .toSensor(true)
                .track()

    }

    /**
     * Decides whether the banner may show, and resets the stored count when a new period starts. A
     * showCount of 0 always shows. A stored lastUpdateTime that differs from the banner's, or a
     * stored day that is not today, resets the count to 0 and shows. Otherwise it shows while the
     * stored count is below showCount. Example: showCount 3, same update time, same day: a stored
     * count of 2 shows, while 3 does not.
     */
    private fun shouldShowBanner(param: CallBackPayResultParam): Boolean {
        param.successBanner?.also { banner ->
            if(banner.showCount == 0) return true
            // A null banner lastUpdateTime never equals the stored Long, so such a banner resets
            // and shows every time.
            KvManager.keyValueOperation
                    .getLong(lastUpdateTimeKey, 0)
                    .run {
                        if(banner.lastUpdateTime != this) {
                            KvManager.keyValueOperation
                                    .putInt(showCountKey, 0)
                                    .commit()
                            return true
                        }
                    }
            // With no stored date the default "" never matches today, so the first display of a
            // day resets the count.
            KvManager.keyValueOperation
                    .getString(showDateKey, "")
                    .equals(DateUtil.getDayString(System.currentTimeMillis()))
                    .run {
                        if(!this) {
                            KvManager.keyValueOperation
                                    .putInt(showCountKey, 0)
                                    .commit()
                            return true
                        }
                    }
            (KvManager.keyValueOperation
                    .getInt(showCountKey, 0) < (banner.showCount ?: 0))
                    .run {
                        if (this) {
                            return true
                        }
                    }
        }
        // Also reached when successBanner is null.
        return false
    }
    /**
     * Records one display: it saves the update time (null saved as 0), increments the count, and
     * stores today's day string. After a reset in shouldShowBanner, the first display leaves the
     * count at 1.
     */
    private fun recordBannerShown(banner: KKBSuccessBanner) {
        KvManager.keyValueOperation
                .putLong(lastUpdateTimeKey, banner.lastUpdateTime ?: 0)
                .commit()
        // Read-modify-write through two separate operations, each committed separately.
        KvManager.keyValueOperation
                .getInt(showCountKey, 0)
                .run {
                    KvManager.keyValueOperation
                            .putInt(showCountKey, this + 1)
                            .commit()
                }
        KvManager.keyValueOperation
                .putString(showDateKey, DateUtil.getDayString(System.currentTimeMillis()))
                .commit()
    }

    /**
     * A positive payAmount uses the recharge_show format with balance, payAmount and
     * discountAmount. Zero or less uses the shorter format without payAmount.
     */
    private fun buildRechargeMessage(param: CallBackPayResultParam): String {
        return if (param.payAmount > 0)
            (UIUtil.getFormattedString(R.string.recharge_show, param.balance, param.payAmount, param.discountAmount))
        else
            UIUtil.getFormattedString(R.string.recharge_no_present_show, param.balance, param.discountAmount)
    }

    override
    /**
     * Always tells RechargeManager first that the user still has to pay, even for a null pay type.
     */
    fun selectMoneyPayType(payType: MoneyPayType?) {
        val rechargeManager = RechargeManager
        val callbackParam = CallBackPayResultParam()
        callbackParam.rechargeResult = RechargeResult.WAIT_USER_PAY
        rechargeManager.notifyRechargeResult(callbackParam)
        payType?.let{
            when (payType) {
                MoneyPayType.KKB_SMS -> {
                    // The delay record request is fire-and-forget and is cancelled if its owner is
                    // destroyed. The SMS failure dialog shows without waiting for it.
                    PayInterface.inst.delayRecord(autoOrderId).setCancelOnDestroy(true).enqueueAndForget()
                    RechargeDialogManager.showSMSOrderGetFailedDialog(this.context)
                }
                MoneyPayType.KKB_COMMON ->{
                    // The dialog's action re-queries the order with a fresh result param whose
                    // resultCode is 1 and whose pay type is the common one.
                    RechargeDialogManager.showRegularOrderGetFailedDialog(context) {
                        val resultParam = PayResultParam().apply {
                            this.resultCode = 1
                            this.moneyPayType = payType
                        }
                        queryOrderStatus(resultParam)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Queries the order created in selectPayType by autoOrderId. The callback is bound to the
     * view's UI context.
     */
    override fun onPayProcessStart(payResultParam: PayResultParam) {
        PayInterface.inst.getPayOrder(autoOrderId)
                .setCancelOnDestroy(true)
                .enqueueWith(object : UiCallBack<QueryPayOrderResponse> {
                    override fun onSuccessful(response: QueryPayOrderResponse) {
                        handleSucceed(response)
                    }

                    private fun handleSucceed(response: QueryPayOrderResponse) {
                        // Success stores the response and clears any earlier exception, and
                        // failure does the reverse. The base handlers therefore see one or the
                        // other.
                        payResultParam.queryResponse = response
                        payResultParam.netException = null
                        handleSucceedOrderResp(payResultParam)
                    }

                    override fun onFailure(e: NetException) {
                        payResultParam.netException = e
                        payResultParam.queryResponse = null
                        handleFailedOrderResp(payResultParam)
                    }
                }, view?.getUiContext())

    }

    /**
     * Opens the QR code recharge screen. It uses 0 for a missing good id and "" for a missing
     * price, and passes the page-tracking JSON and start time.
     */
    override fun selectPayTypeWithParam(payType: PayType, param: PayTypeParam?) {
        QRCodeRechargeActivity.startActivity(context, LaunchQRCodeAcData(getPaySource(),
                payType.goodType, rechargeGood?.id ?: 0, rechargeGood?.realPrice
                ?: "", getPayTypeName(), buildTrackPageJson(), getStartTime()))
    }

    override// 上报
   /**
    * Sends the checkout-read event, then the choose-pay-platform event with the good's tracking
    * price.
    */
   fun onInit() {
        val param = RechargeTrackParam()
        param.source = payTypeParam.kkbTrackParam?.refer
        param.level = (rechargeGood?.realPriceForTrack ?: 0).toInt()
        param.trackId = rechargePageName
        // The topic id is used only when the good is a KKBRechargeGood; otherwise "0" is sent.
        param.productId = ((rechargeGood as? KKBRechargeGood)?.topicId ?: 0).toString()
        // True only when firstPay is exactly true; null counts as false.
        param.vip = payTypeParam.kkbTrackParam?.firstPay == true
        param.startTime = payTypeParam.kkbTrackParam?.startTime ?: 0
        param.extra = payTypeParam.kkbTrackParam?.memberType
        RechargeTracker.trackReadCheckout(param)
        trackChoosePayPlatform(context, rechargeGood?.realPriceForTrack ?: 0)
    }


    /**
     * Fills the shared Choosepayplatform model with the price and a fixed current page, then
     * tracks it. The `as` cast throws if the agent returns another model type.
     */
    private fun trackChoosePayPlatform(context: Context?, realPrice: Long) {
        KKTrackAgent.getInstance()
                .getModel(EventType.Choosepayplatform)
                .let {
                    it as ChoosepayplatformModel
                    it.RealPrice = realPrice
                    it.CurPage = "ChargePlatform"
                    KKTrackAgent.getInstance().track(EventType.Choosepayplatform)
                }
    }

    /**
     * Builds a JSON map of trigger and current pages, using a fixed placeholder for each missing
     * value. If serialization returns null, the result is "".
     */
    private fun buildTrackPageJson(): String {
        return GsonUtil.toJson(mapOf("TriggerPage" to (payTypeParam.kkbTrackParam?.refer
                ?: "android_track_page_error"),
                "CurPage" to (payTypeParam.kkbTrackParam?.trackId
                        ?: "android_track_page_error"))) ?: ""
    }
    /**
     * Copies order detail into the track param only when both the param and payMethod are
     * non-null. orderFee goes to orderAmount, rechargeValue to endTime, payFee to clickTime,
     * discount to exposeTime and orderId to trackId. A null response gives zeros and "".
     */
    private fun applyOrderDetail(response: PayOrderDetailResponse?, param: KKbRechargeTrackParam?, payMethod: String?) {
        param?.let {
            payMethod?.let {
                param.payMethod = it
                param.orderAmount = response?.orderFee ?: 0
                param.endTime = response?.rechargeValue ?: 0
                param.clickTime = (response?.payFee ?: 0).toLong()
                param.exposeTime = (response?.discount ?: 0).toLong()
                param.trackId = response?.orderId ?: ""
            }
        }
    }

    /**
     * Creates the server order for the chosen pay type and current good, with 0 when no good is
     * set. Success hands off to the payment. Failure only reports false to the view listener and
     * leaves autoOrderId unchanged.
     */
    override fun selectPayType(payType: PayType) {
        PayInterface.inst
                .createPayOrder(payType.payType, getPaySource(), payType.goodType, rechargeGood?.id
                        ?: 0, getPayTypeName(), "")
                .enqueueWith(object : UiCallBack<CreatePayOrderResponse> {
                    override fun onSuccessful(response: CreatePayOrderResponse) {
                        handleCreated(response)
                    }

                    private fun handleCreated(response: CreatePayOrderResponse) {
                        viewListener.onAddOrderCallBack(true)
                        val payOrderDetail = response.payOrder
                        // This id is what onPayProcessStart and the SMS delay record later use. It
                        // also keys the pay-flow data collection.
                        autoOrderId = payOrderDetail?.orderId
                        PayFlowDataCollectManager.setPayFlowKey(autoOrderId)
                        applyOrderDetail(payOrderDetail, payTypeParam.kkbTrackParam, payType.title)
                        // A password-free order skips the payment screen and is confirmed at once
                        // as a success, with the order id carried in errorMessage. Otherwise
                        // payment starts, but only if the context is a TranslucentPayActivity; any
                        // other context passes null.
                        if (response.isPayPasswordFree) {
                            confirmPasswordFree2(PayResultParam().apply {
                                this.errorMessage = autoOrderId
                                this.rechargeResult = RechargeResult.SUCCESS
                                this.resultCode = 0
                            }, response.payData)
                        } else{
                            RechargeHelper.startPay(context as? TranslucentPayActivity, response)
                        }
                        // Saved in both branches so supplementary tracking can find the order
                        // afterwards.
                        SupplementTrackPayManager.saveOrderInfo(autoOrderId, payTypeParam.payMethod, payTypeParam)
                    }
                    override fun onFailure(e: NetException) {
                        viewListener.onAddOrderCallBack(false)
                    }
                }, view?.getUiContext())

    }

    override fun getRechargeName(): String {
        return UIUtil.getStringById(R.string.recharge_create_kk_order)
    }

    /**
     * Maps the recharge page to the trackId sent from onInit: "RechargePage", "ComicPage" for both
     * comic pages, and "" otherwise.
     */
    val rechargePageName: String
        get() {
            return when (rechargePage) {
                RechargePage.RECHARGE_CENTER -> "RechargePage"
                RechargePage.COMIC_LAYER, RechargePage.COMIC_CENTER -> "ComicPage"
                else -> ""
            }
        }


}
