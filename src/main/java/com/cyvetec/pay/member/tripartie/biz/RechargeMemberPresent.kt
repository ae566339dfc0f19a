/*
 * Runs a membership purchase on top of BaseMoneyPresent. selectPayType creates a VIP pay order and
 * stores the returned order id, contract code and renewal type in fields, then routes the payment
 * three ways: it queries the order, confirms a password-free payment, or starts the third-party
 * payment. onPayProcessStart re-queries that order by id, and onPayFinished turns the outcome into
 * either the success page plus a VipRechargeSucceedEvent or a retryable error dialog. A cancel
 * goes to the leave dialog or to PayFlow.Cancel. onDestroy sends the stored contract code back to
 * the server.
 */
package com.cyvetec.pay.member.tripartie.biz

import android.text.TextUtils
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.client.library.pay.util.KKPayPreferenceUtil
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.comic.rest.model.API.QueryPayOrderResponse
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.ui.view.MemberRechargeLeaveView
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.isActivityFinished
import com.cyvetec.library.client.pay.abs.FailLinkQuestions
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.pay.api.CreatePayOrderResponse
import com.cyvetec.library.pay.api.RechargeResult
import com.cyvetec.pay.comic.listener.RetainCouponHelper
import com.cyvetec.pay.kkb.dialog.RechargeDialogManager
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.FailAction
import com.cyvetec.pay.member.ui.view.VipFailBaseDialog
import com.cyvetec.pay.member.vipsuccess.LaunchVipRechargeSuccess
import com.cyvetec.pay.model.LaunchQRCodeAcData
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.qrcode.activity.QRCodeRechargeActivity
import com.cyvetec.pay.tracker.PayFlowDataCollectManager
import com.cyvetec.pay.tripartie.basebiz.recharge.BaseMoneyPresent
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.core.recharge.RechargeHelper
import com.cyvetec.pay.tripartie.core.track.SupplementTrackPayManager
import com.cyvetec.pay.tripartie.entry.activity.TranslucentPayActivity
import com.cyvetec.pay.tripartie.param.MoneyPayType
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.param.PayResultParam
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.paytype.dialog.BasePayChooseDialog
import org.greenrobot.eventbus.EventBus

/**
 *
 * 会员开通操作管理类
 */
class RechargeMemberPresent(payTypeParam: PayTypeParam, viewListener: BaseMoneyPresent.OnRechargeViewChange) :
    BaseMoneyPresent(payTypeParam, viewListener) {

    /**
     * Holds the contract code of the last created order, or the value passed to setPayContract. It
     * is overwritten, possibly with null, on every order creation and is sent as-is by
     * notifyServerContract.
     */
    private var payContract: String? = null

    /**
     * Holds the renewal mode of the selected good, copied when an order is created. Only the value
     * 2 makes isAutoContinueGood true.
     */
    private var renewType: Int = 0

    companion object {}
    fun setPayContract(payContract: String?) {
        this.payContract = payContract
    }

    fun setRenewType(renewType: Int) {
        this.renewType = renewType
    }

    /**
     * The cancel listener is attached only when both dialog and param are non-null. Closing the
     * chooser then goes through showLeaveDialog instead of cancelling the flow directly.
     */
    override fun onPayTypeChosen(dialog: BasePayChooseDialog?, param: PayTypeParam?) {
        if (param != null && dialog != null) {
            dialog.setCancelListener(object : BasePayChooseDialog.CancelListener {
                override fun onCancel() {
                    showLeaveDialog()
                }
            })
        }
    }

    /**
     * The leave view appears only when three things hold: the retain-coupon window for 1 is not
     * active, it is the first leave-dialog opening, and a memberRechargeGood exists. If any of
     * these fails, the flow is cancelled. Showing the view does not switch the flow here.
     */
    private fun showLeaveDialog() {
        if (!RetainCouponHelper.instance.isRetainInGrantWindow(1) &&
            KKPayPreferenceUtil.isFirstOpenLeaveDialog() && payTypeParam.memberRechargeGood != null) {
            val leaveView = MemberRechargeLeaveView(context)
            leaveView.setFindGood(payTypeParam.selectedGood)
            leaveView.setRechargeInfo(payTypeParam.memberRechargeGood)
            leaveView.show(view?.getContainerView())
            RetainCouponHelper.instance
                .onRetainTrigger(7)
        } else {
            PayFlowManager.switchFlow(PayFlow.Cancel)
        }
    }

    override fun handlePayResult(payResultParam: PayResultParam) {
        val statusText = if (RechargeResult.FAILED == payResultParam.rechargeResult) "三方付款失败" else "等待用户支付"
        // apply mutates the shared memberTrackParam, so the error message set here stays on it for
        // later tracking calls.
        MemberTrack.trackBeMemberShipResult(context, null, payTypeParam.memberTrackParam?.apply { setErrorMessage(statusText) })

        // 用户自己取消
        if (payResultParam.rechargeResult == RechargeResult.USER_CANCEL) {
            // Only the first attempt (rechargeCount == 1) gets the leave dialog. A retried payment
            // that the user cancels ends the flow directly.
            if (payTypeParam.rechargeCount != 1) PayFlowManager.switchFlow(PayFlow.Cancel)
            else showLeaveDialog()
            return
        }
        MemberTrack.trackVisitMembershipCenter(context, payTypeParam.memberTrackParam?.apply { dialogName = "支付失败弹窗" }, "BeMembershipFail")

        // 短信充值失败
        if (payResultParam.moneyPayType == MoneyPayType.MEMBER_PAY_SMS) {
            // The retry here runs smsCallErrorAction from the result. Regular failures instead
            // rerun retryPayAction from payTypeParam.
            RechargeDialogManager.showSMSChargeFailedDialog(context, payResultParam.statusText) {
                payResultParam.smsCallErrorAction.invoke()
            }
            return
        }
        // 普通充值失败
        RechargeDialogManager.showRegularChargeFailedDialog(context) { payTypeParam.retryPayAction.invoke() }
    }

    override fun onPayFinished(payResultParam: PayResultParam) {
        // Only SUCCESS and FAILED are handled; any other result is ignored.
        when (payResultParam.rechargeResult) {
            RechargeResult.SUCCESS -> {
                LogUtil.d("PayFlowManager", "status success.")
                MemberTrack.trackBeMemberShipResult(context, payResultParam.queryResponse, payTypeParam.memberTrackParam?.apply {
                    setSuccess(true)
                    setErrorMessage("")
                })
                KKPayManager.refreshUserInfo()
                trackRechargeSuccess(payResultParam)
                EventBus.getDefault().post(VipRechargeSucceedEvent().apply { setText(payTypeParam.memberTrackParam?.extraParam) })
                LogUtil.d("PayFlowManager", "post VipRechargeSucceedEvent ${payTypeParam.memberTrackParam?.extraParam}")
                // Switching to Success comes last, after tracking, the user-info refresh, the
                // success page and the event post.
                PayFlowManager.switchFlow(PayFlow.Success)
            }
            RechargeResult.FAILED -> {
                LogUtil.d("PayFlowManager", "status status 3018 or closed.")
                // A network exception with code 3018 gives "status status 3018.". A null exception
                // or any other code gives "status status closed.".
                val statusText =
                    if (payResultParam.netException != null && 3018 == payResultParam.netException?.code) "status status 3018." else "status status closed."
                MemberTrack.trackBeMemberShipResult(context, payResultParam.queryResponse, payTypeParam.memberTrackParam?.apply {
                    setSuccess(false)
                    setErrorMessage(statusText)
                })
                // The dialog is skipped when errorMessage, which holds the order id, is null.
                showGetOrderErrorDialog(payResultParam)
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        // The contract code is sent even when no order was created, in which case payContract may
        // be null.
        notifyServerContract()
    }

    override fun selectMoneyPayType(type: MoneyPayType?) {
        // No payment is made here. The order-status dialog is shown for the current autoOrderId,
        // so it stays hidden while no order exists.
        showGetOrderErrorDialog(PayResultParam().apply {
            errorMessage = autoOrderId
            moneyPayType = type
        })
    }

    override fun onPayProcessStart(payResultParam: PayResultParam) {
        // In this class errorMessage carries the order id. showGetOrderErrorDialog tests it for
        // null, and trackRechargeSuccess passes it as the source page.
        payResultParam.errorMessage = autoOrderId
        PayInterface.inst.getVipPayOrder(autoOrderId).setCancelOnDestroy(true).enqueueWith(object :
            UiCallBack<QueryPayOrderResponse> {
            override fun onSuccessful(`object`: QueryPayOrderResponse) {
                handleResponse(`object`)
            }

            private fun handleResponse(response: QueryPayOrderResponse) {
                // queryResponse and netException are set as opposites, so the shared param never
                // carries both the result of this query and a stale one from an earlier query.
                handleSucceedOrderResp(payResultParam.apply {
                    queryResponse = response
                    netException = null
                })
            }

            override fun onFailure(e: NetException) {
                handleFailedOrderResp(payResultParam.apply {
                    netException = e
                    queryResponse = null
                })
            }
        }, view?.getUiContext())
    }

    /**
     * Builds the tracking JSON with a fallback for each missing page. For example, triggerPage "A"
     * and a null currentPage give TriggerPage "A" and CurPage "android_track_page_error". The
     * result is an empty string if serialization yields null.
     */
    private fun buildTrackPageJson(): String {
        val pairs = arrayOf(
            Pair("TriggerPage", payTypeParam.memberTrackParam?.triggerPage ?: "android_track_page_error"),
            Pair("CurPage", payTypeParam.memberTrackParam?.currentPage ?: "android_track_page_error")
        )
        return GsonUtil.toPrettyJsonLegacy(mapOf(*pairs)) ?: ""
    }

    override fun selectPayTypeWithParam(payType: PayType, param: PayTypeParam?) {
        // The QR-code route hands order creation to QRCodeRechargeActivity. A missing good becomes
        // id 0 and price "", and missing extraParam becomes "".
        QRCodeRechargeActivity.startActivity(context, LaunchQRCodeAcData(getPaySource(), payType.goodType, rechargeGood?.id
            ?: 0, rechargeGood?.realPrice
            ?: "", getPayTypeName(), buildTrackPageJson(), getStartTime(), getSourceType(), param?.memberTrackParam?.extraParam
            ?: ""))
    }

    private fun notifyServerContract() {
        // The result is neither read nor retried.
        PayInterface.inst.notifyServerPayContract(this.payContract).setCancelOnDestroy(true).enqueueAndForget()
    }

    override fun getRechargeName(): String {
        return UIUtil.getStringById(R.string.recharge_create_member_order)
    }

    override fun selectPayType(payType: PayType) {
        var payTitle: String?
        payTitle = payTypeParam.payTitle
        // When payTitle is null or empty, it is replaced by JSON holding source_type as a Long and
        // topic_id as the start time. For example, payPosition 95 gives source_type 95.
        if (TextUtils.isEmpty(payTitle)) {
            payTitle = GsonUtil.toJson(
                mapOf(
                    Pair("source_type", getSourceType().toLong()),
                    Pair("topic_id", getStartTime())
                )
            )
        }
        // A missing good is sent as id 0, and a null title as "".
        PayInterface.inst.createVipPayOrder(
            payType.payType,
            getPaySource(),
            2, rechargeGood?.id
                ?: 0, payTitle ?: "",
            payType.getCurrentSchema(), orderId
        ).enqueueWith(object :
            UiCallBack<CreatePayOrderResponse> {
            override fun onSuccessful(`object`: CreatePayOrderResponse) {
                handleCreateOrderResponse(`object`)
            }

            private fun handleCreateOrderResponse(it: CreatePayOrderResponse) {
                viewListener.onAddOrderCallBack(true)
                // autoOrderId must be set before the when below, because each branch copies it
                // into errorMessage.
                autoOrderId = it.payOrder?.orderId
                PayFlowDataCollectManager.setPayFlowKey(autoOrderId)
                payContract = it.payContract?.contractCode
                (payTypeParam.rechargeGood as? MemberRechargeGood)?.applyParam(payTypeParam.memberTrackParam, rechargeGood?.title ?: "")
                renewType = rechargeGood?.renewType ?: 0
                when {
                    // Query-based confirmation takes precedence over password-free. Only when
                    // neither flag is set does the third-party payment start, with renewType as
                    // its mode.
                    it.isPayByQuery -> queryOrderStatus(PayResultParam().apply { errorMessage = autoOrderId; rechargeResult = RechargeResult.SUCCESS; resultCode = 0 })
                    it.isPayPasswordFree -> confirmPasswordFree2(PayResultParam().apply { errorMessage = autoOrderId; rechargeResult = RechargeResult.SUCCESS; resultCode = 0 }, it.payData)
                    else -> startRechargePay(it, rechargeGood?.renewType ?: 0)
                }
                // This is saved after dispatch, so it records the order id just stored.
                SupplementTrackPayManager.saveOrderInfo(autoOrderId, payTypeParam.payMethod, payTypeParam)
            }

            override fun onFailure(e: NetException) {
                // On failure, only the view is told; the order id, contract and renewal type keep
                // their earlier values.
                viewListener.onAddOrderCallBack(false)
            }
        }, view?.getUiContext())
    }

    override fun isAutoContinueGood(): Boolean {
        return renewType == 2
    }

    /**
     * Positions of 90 and above pass through, and lower ones become 0. For example, 90 stays 90
     * and 89 becomes 0.
     */
    private fun getSourceType(): Int {
        return if (payTypeParam.payPosition >= 90) payTypeParam.payPosition else 0
    }

    private fun startRechargePay(response: CreatePayOrderResponse, payMode: Int) {
        // If context is not a TranslucentPayActivity, the safe cast passes null to
        // startPayWithMode.
        RechargeHelper.startPayWithMode((context as? TranslucentPayActivity), response, payMode)
    }

    private fun trackRechargeSuccess(param: PayResultParam) {
        MemberTrack.trackVisitMembershipCenter(context, payTypeParam.memberTrackParam, "会员开通成功页")
        val result = param.queryResponse?.vipRechargeOrderResult
        // A missing endTime is formatted as 0.
        val msg = "有效期 ${DateUtil.formatDate(result?.endTime ?: 0)}"

        LaunchVipRechargeSuccess.CREATOR
            .createEmpty()
            .setAutoClose(!(result?.isVipBefore ?: false))
            .setSuccessTips(msg)
            .setJumpUrl(param.queryResponse?.autoContinueTitle)
            .setSourcePage(param.errorMessage)
            .launch(context)
    }

    override fun onInit() {
        MemberTrack.trackVisitMembershipCenter(context, payTypeParam.memberTrackParam, "ChargePlatform")
    }

    private fun showGetOrderErrorDialog(payResultParam: PayResultParam) {
        // Nothing is shown on a finished activity or without an order id, so retry always has an
        // order to query.
        if (isActivityFinished(context) || payResultParam.errorMessage == null) {
            return
        }
        MemberTrack.trackVisitMembershipCenter(context, payTypeParam.memberTrackParam, "BeMembershipFail", "支付成功未到账弹窗")
        VipFailBaseDialog.newBuilder(context)
            .setButtonText(UIUtil.getStringById(R.string.vip_pay_refresh))
            .setTips(UIUtil.getStringById(R.string.vip_recharge_get_order_status_title))
            .setLinkText(UIUtil.getStringById(R.string.vip_recharge_get_order_fail_link))
            .setShowLinkAction(!TextUtils.isEmpty(FailLinkQuestions.getQueryFailQuestion()?.answerHybridUrl))
            .setCloseAction { PayFlowManager.switchFlow(PayFlow.Cancel) }
            .setFailAction(object : FailAction {
                override fun onRetryClick() {
                    // Retry re-queries the same order with resultCode 1, whereas the query that
                    // follows order creation uses 0.
                    queryOrderStatus(payResultParam.apply { resultCode = 1 })
                }

                override fun onLinkClick() {
                    // The click is tracked before the help page opens, and the page uses the same
                    // URL as the visibility check above.
                    MemberTrack.TrackMemberClickBuilder.create()
                        .setPage("BeMembershipFail")
                        .setButtonName(UIUtil.getStringById(R.string.vip_recharge_pay_sucess_track))
                        .track(context)
                    KKWebAgentManager
                        .launch(context,
                            LaunchHybrid.create(FailLinkQuestions.getQueryFailQuestion()?.answerHybridUrl))
                }
            }).create()
    }
}
