/*
 * Runs a money payment from the first request to the order result. showPayTypesDialogWithGoodId
 * picks a goods presenter by payMethod and loads the good and its pay types. It then either shows
 * a pay-type chooser or starts an app-store path, and both end by posting a PayTypeSelectEvent.
 * handlePayTypeSelectedEvent receives that event on the main thread and hands it to the recharge
 * presenter in `present` to create an order. SDK results come back through RechargeManager and
 * become an order-status query. payTypeParam, present and goodInfoPresent are set during setup and
 * read by later steps, so onCreate must run before events and callbacks can arrive.
 */
package com.cyvetec.pay.tripartie.entry.present

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.isFinalOrFinishing
import com.cyvetec.library.client.pay.abs.GetFailLinkQuestionPresenter
import com.cyvetec.library.pay.api.CallBackPayResultParam
import com.cyvetec.library.pay.api.PayChannelFactory
import com.cyvetec.library.pay.api.RechargeManager
import com.cyvetec.library.pay.api.RechargePayChangeListener
import com.cyvetec.library.pay.api.RechargeResult
import com.cyvetec.library.pay.api.ThirdConsumeResult
import com.cyvetec.library.pay.api.ThirdPayResult
import com.cyvetec.library.pay.api.hw.HuawaiPay
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.comic.event.PayTypeSelectEvent
import com.cyvetec.pay.kkb.recharge.view.loading.RechargeLoadingView
import com.cyvetec.pay.kkb.tripartie.biz.KkbGoodInfoPresent
import com.cyvetec.pay.kkb.tripartie.biz.RechargeKKBPresent
import com.cyvetec.pay.member.tripartie.biz.RechargeMemberPresent
import com.cyvetec.pay.member.tripartie.biz.VipGoodInfoPresent
import com.cyvetec.pay.tracker.PayExceptionInfo
import com.cyvetec.pay.tracker.PayFlowDataCollectManager
import com.cyvetec.pay.tripartie.basebiz.goodinfo.BaseGoodInfoPresent
import com.cyvetec.pay.tripartie.basebiz.recharge.BaseMoneyPresent
import com.cyvetec.pay.tripartie.core.check.PayCheckManager
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.core.recharge.RechargeHelper
import com.cyvetec.pay.tripartie.core.track.SupplementTrackPayManager
import com.cyvetec.pay.tripartie.param.MoneyPayType
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.param.PayResultParam
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.RechargePage
import com.cyvetec.pay.tripartie.param.SmsPayParam
import com.cyvetec.pay.tripartie.paytype.dialog.BasePayChooseDialog
import com.cyvetec.pay.tripartie.paytype.dialog.PasswordFreeConfirmDialog
import com.cyvetec.pay.tripartie.paytype.dialog.PayTypeChooseDialogFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Listens to three sources: RechargeManager SDK results, the goods presenter's loading callbacks
 * and the recharge presenter's order callbacks. All of them feed the same progress dialog, loading
 * view and chooser.
 */
class MoneyPayManagerPresent : BasePresent(), RechargePayChangeListener,
    BaseGoodInfoPresent.OnGoodInfoChange, BaseMoneyPresent.OnRechargeViewChange {

    /**
     * Written only by setContext; getContext below reads the attached view's context instead.
     */
    private var context: Context? = null
    /**
     * Rebuilt on every showProgressBar call, so at most one progress dialog exists at a time.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Built lazily on first use and reused; reset to null when the host is finishing.
     */
    private var rechargeLoadingView: RechargeLoadingView? = null
    /**
     * Recharge presenter chosen by initPresenter from payMethod; stays null until a param passes
     * all checks.
     */
    var present: BaseMoneyPresent? = null
    /**
     * Stored only after the checks in showPayTypesChooseDialog pass, or set directly by
     * initPresentWithoutChooseDialog; the store paths, retries and error reports read it later.
     */
    private var payTypeParam: PayTypeParam? = null
    /**
     * Chosen by initGoodInfoPresent and replaced on each entry call.
     */
    var goodInfoPresent: BaseGoodInfoPresent? = null
    /**
     * Current chooser; dismissed and dropped before a new one is posted, so repeated entries do
     * not stack dialogs.
     */
    private var payTypesChooseDialog: BasePayChooseDialog? = null

    /**
     * 设置Context
     */
    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Uses the view's ctx rather than the field set by setContext.
     */
    override fun getContext(): Context = mvpView.ctx

    /**
     * 开始加载商品信息
     */
    override fun startLoadGoodInfo(message: String?) {
        // The goods presenter calls this when loading starts; the message becomes the progress
        // dialog's text.
        showProgressBar(message)
    }

    /**
     * 加载商品信息成功
     */
    override fun completeLoadGoodInfo() {
        hideProgressBar()
    }

    /**
     * Shows a toast only when the network exception has a non-empty message; the loading view is
     * hidden in every case.
     */
    override fun onGetOrderComplete(payResult: PayResultParam) {
        if (!TextUtils.isEmpty(payResult.netException?.message)) {
            KKToast.makeTextWithStringAndDuration(
                payResult.netException?.message, Toast.LENGTH_SHORT
            ).show()
        }
        hideRechargeLoadingView()
    }

    override fun onGetOrderStart(payResultParam: PayResultParam) {
        showRechargeLoadingView()
    }

    /**
     * Clears the progress shown by handlePayTypeSelectedEvent. Only a success moves the flow to
     * StartPay and closes the chooser; a failure leaves the chooser as it is and reports an error.
     */
    override fun onAddOrderCallBack(isSuccess: Boolean) {
        hideProgressBar()
        if (isSuccess) {
            PayFlowManager.switchFlow(PayFlow.StartPay)
            hidePayTypeDialog()
        }
        if (!isSuccess) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "onAddOrderCallBack", "add order error", payTypeParam, null,
                PayExceptionInfo("创建订单", "接口失败").apply {
                    // The report names the order-creation endpoint so the failure can be traced.
                    debugInfo = "/v1/pay/pay_order/add"
                }
            )
        }
    }

    /**
     * 接收支付方式弹框的参数，通过获得GoodId等信息，显示选择支付方式列表
     * 入口
     */
    fun showPayTypesDialogWithGoodId(payTypeParam: PayTypeParam?) {
        // Entry point. A null param is reported and stops the flow before any flow state is
        // switched.
        if (payTypeParam == null) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "showPayTypesDialogWithGoodId", "payTypeParam is null", null, null,
                PayExceptionInfo("商品查询", "支付参数为空")
            )
            return
        }
        // Start and InitGoodInfo are switched in this order, before the goods presenter exists.
        PayFlowManager.switchFlow(PayFlow.Start)
        PayFlowManager.switchFlow(PayFlow.InitGoodInfo)
        // payMethod 0 selects the KKB goods presenter and 1 the VIP one; any other value is
        // reported here and nothing loads.
        if (!initGoodInfoPresent(payTypeParam.payMethod)) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "showPayTypesDialogWithGoodId", "initGoodInfoPresent null", payTypeParam, null,
                PayExceptionInfo("商品查询", "支付参数为空")
            )
            return
        }
        // Installed before applyPayTypeParam, so the callback is in place when the load result is
        // delivered. A missing good and an empty pay-type list are both reported as GoodNotFound.
        goodInfoPresent?.dialogAction = { rechargeGood: RechargeGood?, payTypes: List<PayType>? ->
            if (rechargeGood == null) {
                PayFlowManager.reportFlowError(
                    PayFlow.GoodNotFound,
                    "showPayTypesDialogWithGoodId", "load good info is null", payTypeParam, null,
                    PayExceptionInfo("商品查询", "商品为空")
                )
            } else {
                if (Utility.isEmpty(payTypes)) {
                    PayFlowManager.reportFlowError(
                        PayFlow.GoodNotFound,
                        "showPayTypesDialogWithGoodId", "pay type is empty", payTypeParam, null,
                        PayExceptionInfo("支付方式选择", "支付类型为空")
                    )
                } else {
                    // The good and its pay types are stored on the shared param, which later steps
                    // read.
                    payTypeParam.rechargeGood = rechargeGood
                    payTypeParam.payTypes = payTypes
                    // 1 表示走应用内支付流程，0 表示弹出支付方式选择框
                    payTypeParam.rechargeCount =
                        when (rechargeGood.rechargeType) {
                            // For example, rechargeType 8 gives rechargeCount 1, so
                            // showPayTypesChooseDialog goes to showIapPayDialogHandle.
                            // rechargeType 3 gives 0 and opens the chooser.
                            7, 8 -> 1
                            else -> 0
                        }
                    showPayTypesChooseDialog(payTypeParam)
                }
            }
        }
        // Starts loading the good; the result returns through dialogAction above.
        goodInfoPresent?.applyPayTypeParam(payTypeParam)
    }

    /**
     * 初始化商品 Presenter
     */
    private fun initGoodInfoPresent(payMethod: Int): Boolean {
        goodInfoPresent =
            when (payMethod) {
                0 -> KkbGoodInfoPresent(this)
                1 -> VipGoodInfoPresent(this)
                else -> null
            }
        return goodInfoPresent != null
    }

    /**
     * 显示支付方式列表
     */
    private fun showPayTypesChooseDialog(payTypeParam: PayTypeParam) {
        // The checks run in order: param, view and good must be non-null, then PayCheckManager
        // must allow the pay type. payTypeParam is stored only after both pass, so a rejected
        // param never replaces the previous one.
        if (!checkParamLegal(payTypeParam)) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "showPayTypesChooseDialog", "payTypeParam is not legal", payTypeParam, null,
                PayExceptionInfo("支付方式选择", "支付参数为空")
            )
            return
        }
        if (!PayCheckManager.checkPayType(getContext(), payTypeParam)) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "showPayTypesChooseDialog", "can not pay continue good", payTypeParam, null,
                PayExceptionInfo("支付方式选择", "支付参数为空")
            )
            return
        }
        this.payTypeParam = payTypeParam
        // initPresenter reads the field set on the line above, so that assignment must come first.
        if (!initPresenter()) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "showPayTypesChooseDialog", "init pay present error", payTypeParam, null,
                PayExceptionInfo("支付方式选择", "支付参数为空")
            )
            return
        }
        // rechargeCount also selects the channel. Values other than 0 or 1 return quietly, after
        // the presenter has already been created.
        val payChannel = payTypeParam.rechargeCount
        when (payChannel) {
            0 -> showKKPayDialogHandle()
            1 -> showIapPayDialogHandle()
            else -> return
        }
    }

    //支付方式选择弹框
    private fun showKKPayDialogHandle() {
        payTypesChooseDialog?.dismiss()
        payTypesChooseDialog = null
        // Posting to the container view defers dialog creation to its message queue. The lambda
        // reads payTypeParam when it runs, and if containerView is null nothing is posted.
        mvpView?.containerView?.post {
            createPayTypeDialog(payTypeParam)
        }

    }

    // IAP支付--暂时不选择充值方式
    private fun showIapPayDialogHandle() {
        // Only the first pay type in the list decides the store; any other code is only logged.
        when (payTypeParam?.payTypes?.getOrNull(0)?.payType) {
            // 华为支付
            25 -> {
                checkHWAccountBeforePay(mvpView?.uiContext?.activity() as? Activity)
            }
            // 谷歌支付
            27 -> {
                handleGoogleLoginSuccess(mvpView?.uiContext?.activity() as? Activity)
            }
            else -> LogUtil.logTagged(RechargeHelper.getTag(), "unknown pay type")

        }
        // onInit runs whichever branch was taken, including the unknown-type branch.
        present?.onInit()
        // A retry posts the same selection event the store branches post, so it goes back through
        // handlePayTypeSelectedEvent with the first pay type.
        payTypeParam?.retryPayAction = { ->
            EventBus.getDefault().post(PayTypeSelectEvent(payTypeParam?.payTypes?.getOrNull(0), payTypeParam?.rechargeGood))
        }
    }

    //华为登录-购买前
    private fun checkHWAccountBeforePay(activity: Activity?) {
        // An invalid activity returns quietly: no event is posted and no error is reported.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return
        }
        LogUtil.logTagged(RechargeHelper.getTag(), "check huawei account login")
        // The channel is looked up by code 25. If it is not a HuawaiPay, the safe cast gives null
        // and nothing happens.
        val channel = PayChannelFactory.getPayChannel(25) as? HuawaiPay
        // Only a supported result continues; unsupported produces no event and no report.
        channel?.checkIapSupport(activity!!, true) { isSupport ->
            if (isSupport) { //登陆成功
                handleHuaWeiLoginSuccess()
            }
        }
    }

    //华为登录成功
    private fun handleHuaWeiLoginSuccess() {
        LogUtil.logTagged(RechargeHelper.getTag(), "huawei account login success")
        // renewType 2 takes the auto-renew branch; every other value posts the selection event
        // directly.
        if (payTypeParam?.rechargeGood?.renewType == 2) { //自动续订
            getHuaWeiAutoPayProductSubscribeId()
        } else {  //非自动续订
            EventBus.getDefault().post(PayTypeSelectEvent(payTypeParam?.payTypes?.getOrNull(0), payTypeParam?.rechargeGood))
        }
    }

    //华为自动续订
    private fun getHuaWeiAutoPayProductSubscribeId() {
        LogUtil.logTagged(RechargeHelper.getTag(), "get HuaWei AutoPayProduct SubscribeId")
        val channel = PayChannelFactory.getPayChannel(25) as? HuawaiPay
    }

    //谷歌登录-购买前
    private fun handleGoogleLoginSuccess(activity: Activity?) {
        // The Google path checks only that the activity is valid, then posts the selection event.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return
        }
        LogUtil.logTagged(RechargeHelper.getTag(), "check google account login")
        EventBus.getDefault().post(PayTypeSelectEvent(payTypeParam?.payTypes?.getOrNull(0), payTypeParam?.rechargeGood))
    }

    /**
     * 创建支付方式弹框
     */
    private fun createPayTypeDialog(payTypeParam: PayTypeParam?) {
        // Re-checked here because the posted lambda runs later, and the view may be gone by then.
        if (payTypeParam == null) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "createPayTypeDialog", "payTypeParam is null", payTypeParam, null,
                PayExceptionInfo("支付方式选择", "支付参数为空")
            )
            return
        }
        if (mvpView == null) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "createPayTypeDialog", "mvp view is null ", payTypeParam, null,
                PayExceptionInfo("支付方式选择", "页面为空")
            )
            return
        }
        // The dialog class depends on payMethod, and it is built on the view's context.
        payTypesChooseDialog =
            PayTypeChooseDialogFactory.createDialog(
                payTypeParam.payMethod,
                mvpView!!.ctx
            )
        // The presenter gets the dialog before setData and show; onInit runs after the dialog is
        // shown.
        present?.onPayTypeChosen(payTypesChooseDialog, payTypeParam)
        payTypesChooseDialog?.setData(payTypeParam)
        payTypesChooseDialog?.show()
        present?.onInit()
    }

    private fun showRechargeLoadingView() {
        // When the host is finishing, the cached view is dropped so a fresh one is built next
        // time.
        if (mvpView?.ctx?.isFinalOrFinishing() == true) {
            rechargeLoadingView = null
            return
        }
        if (rechargeLoadingView == null) {
            rechargeLoadingView = RechargeLoadingView(mvpView!!.ctx)
        }
        rechargeLoadingView?.showIn(mvpView!!.containerView)

    }
    //补充查询自动续订订单状态
    fun getAutoContinueOrderStatus() {
        present?.let {
            val param = PayResultParam()
            param.resultCode = 1
            it.queryAutoOrderStatus(param)
        }
    }
    private fun hideRechargeLoadingView() {
        // Skips hiding once the host is finishing; the view keeps its reference.
        if (mvpView?.ctx?.isFinalOrFinishing() == true) {
            return
        }
        rechargeLoadingView?.hide()
    }

    private fun initPresenter(): Boolean {
        // The `!!` cannot fail: a null payTypeParam makes the subject null, which falls to else. 0
        // gives the KKB presenter and 1 the member presenter.
        present = when (payTypeParam?.payMethod) {
            0 -> RechargeKKBPresent(payTypeParam!!, this)
            1 -> RechargeMemberPresent(payTypeParam!!, this)
            else -> null
        }
        if (present == null) {
            return false
        }
        // The view is attached only to a newly created presenter.
        present?.view = mvpView
        return true
    }

    /**
     * Turns a third-party result into an order query. The order id travels in errorMessage, which
     * both onSDKPayResultChange and querySmsPayResult fill. A null param or a null id is reported
     * and stops here.
     */
    private fun onSdkPayCallBack(payResultParam: PayResultParam?) {
        if (payResultParam == null) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "onSdkPayCallBack", "the payResultParam be null", payTypeParam, null,
                PayExceptionInfo("支付", "三方支付失败")
            )
            LogUtil.logTagged("PayFlowManager", "onSdkPayCallBack，the payResultParam can't be null")
            return
        }
        val orderId = payResultParam.errorMessage
        if (orderId == null) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "onSdkPayCallBack", "order id is null", payTypeParam, null,
                PayExceptionInfo("支付", "三方支付失败")
            )
            LogUtil.logTagged("PayFlowManager", "onSdkPayCallBack order id is null")
            return
        }
        // Marked before branching, so success and failure both end client-side tracking.
        SupplementTrackPayManager.markPayEnded()//客户端支付结束
        if (RechargeResult.SUCCESS == payResultParam.rechargeResult) {
            PayFlowManager.switchFlow(PayFlow.QueryOder)
            LogUtil.logTagged("PayFlowManager", "onSdkPayCallBack start to Get order")
            // hasSmsError carries the SDK's isAutoContinue flag. True queries the auto-renew
            // order; otherwise resultCode is set to 1 and the normal order query runs.
            if (payResultParam.hasSmsError == true) {
                present?.queryAutoOrderStatus(payResultParam)
            } else {
                present?.let {
                    payResultParam.resultCode = 1
                    it.queryOrderStatus(payResultParam)
                }
            }

        } else {
            // Any result other than SUCCESS is tracked, then passed to the presenter unchanged.
            LogUtil.logTagged("PayFlowManager", "onSdkPayCallBack error")
            PayFlowManager.trackPayException(
                "onSdkPayCallBack", "onSdkPayCallBack error",
                PayExceptionInfo("支付", "三方支付失败")
            )
            present?.handlePayResult(payResultParam)
        }
    }

    /**
     * Checks param, view and good in that order and logs the first one missing; it does not report
     * a flow error itself.
     */
    private fun checkParamLegal(payTypeParam: PayTypeParam?): Boolean {
        payTypeParam ?: let {
            LogUtil.e("PayFlowManager", "the pay type param can't be null")
            return false
        }
        mvpView ?: let {
            LogUtil.e("PayFlowManager", "the mvpView in args should be not null!")
            return false
        }
        payTypeParam.rechargeGood ?: let {
            LogUtil.e("PayFlowManager", "the recharge good can't be null")
            return false
        }
        return true
    }

    /**
     * 隐藏支付方式弹框
     */
    private fun hidePayTypeDialog() {
        // Dismisses only a showing dialog and keeps the reference, so a later dismiss in
        // showKKPayDialogHandle still reaches it.
        payTypesChooseDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * 隐藏进度条
     */
    private fun hideProgressBar() {
        // Returns without dismissing when the host activity is finishing. The message is cleared
        // before dismiss.
        if (mvpView!!.ctx is Activity && (mvpView!!.ctx as Activity).isFinishing) return
        if (progressDialog == null) return
        if (progressDialog!!.isShowing) {
            progressDialog!!.setMessage("")
            progressDialog!!.dismiss()
        }
    }

    /**
     * 显示进度条
     *
     * @param text 进度条文案
     */
    private fun showProgressBar(text: String?) {
        // Any existing dialog is dismissed first. If the host is finishing, the field stays null
        // and nothing shows.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
        if (mvpView!!.ctx is Activity && (mvpView!!.ctx as Activity).isFinishing) return
        // A new dialog is never showing yet, so the message is always set and the dialog shown.
        // Touches outside do not cancel it.
        progressDialog = ProgressDialog(mvpView!!.ctx).apply {
            setCanceledOnTouchOutside(false)
            if (!isShowing) {
                setMessage(text)
                show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration makes this instance receive SDK results and selection events; onDestroy
        // undoes both.
        RechargeManager.addListener(this)
        EventBus.getDefault().register(this)
        // Starts a fetch of recharge-failure questions on each creation.
        GetFailLinkQuestionPresenter().getRechargeFailQuestion()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        RechargeManager.removeListener(this)
    }

    /**
     * 调用支付方式列表后点击某个支付方式响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayTypeSelectedEvent(payTypeSelectedEvent: PayTypeSelectEvent) {
        // Handles a chosen pay type. payFlowCount gets the type code, or 0, before validation, so
        // it is set even when a later check fails. The good, the pay type and the presenter are
        // then checked in that order.
        val rechargeGood = payTypeSelectedEvent.rechargeGood
        val currentPayType = payTypeSelectedEvent.payType
        PayFlowDataCollectManager.payFlowCount = currentPayType?.payType ?: 0
        if (rechargeGood == null) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "handlePayTypeSelectedEvent", "payType null or rechargeGood null", payTypeParam, null,
                PayExceptionInfo("支付方式选择", "商品为空")
            )
            return
        }
        if (currentPayType == null) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "handlePayTypeSelectedEvent", "payType null or rechargeGood null", payTypeParam, null,
                PayExceptionInfo("支付方式选择", "支付类型为空")
            )
            return
        }
        if (present == null) {
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "handlePayTypeSelectedEvent", "current present is null", payTypeParam, null,
                PayExceptionInfo("支付方式选择", "页面为空")

            )
            return
        }
        // The presenter takes the good carried by the event, not the one in payTypeParam.
        present!!.rechargeGood = rechargeGood
        PayFlowManager.setCurrentPayType(currentPayType)
        // Share types go to the presenter with the whole param and close the chooser; no order is
        // created here.
        if (currentPayType.isShare()) {
            //分享支付逻辑
            present?.selectPayTypeWithParam(currentPayType, payTypeParam)
            PayFlowManager.switchFlow(PayFlow.Friend)
            hidePayTypeDialog()
        } else {
            PayFlowManager.switchFlow(PayFlow.ChoosePayType)
            //非分享支付逻辑
            if (currentPayType.passwordFree?.showConfirmDialog == true) {
                hidePayTypeDialog()
                showPasswordFreeDialog(currentPayType)
            } else {
                // A null recharge name shows an empty message. The progress stays up until
                // onAddOrderCallBack hides it.
                val text = present?.getRechargeName() ?: ""
                showProgressBar(text)
                PayFlowManager.switchFlow(PayFlow.AddOrder)
                present?.selectPayType(currentPayType)
            }
        }
    }

    private fun showPasswordFreeDialog(payType: PayType) {
        // The confirm dialog receives the presenter and payMethod, so it can continue the order
        // itself.
        PasswordFreeConfirmDialog(mvpView!!.ctx).apply {
            bindPayType(payType, present, payTypeParam?.payMethod)
            show()
        }
    }

    override fun onSDKPayResultChange(thirdPayResult: ThirdPayResult) {
        LogUtil.logTagged("PayFlowManager", "onSDKPayResultChange -> ${thirdPayResult.rechargeResult}")
        // Maps the SDK result: the order id goes into errorMessage, resultCode is 0, and
        // isAutoContinue becomes hasSmsError, which picks the query type in onSdkPayCallBack.
        val payResultParam = PayResultParam()
        payResultParam.errorMessage = thirdPayResult.orderId
        payResultParam.rechargeResult = thirdPayResult.rechargeResult
        payResultParam.resultCode = 0
        payResultParam.hasSmsError = thirdPayResult.isAutoContinue
        onSdkPayCallBack(payResultParam)
    }

    override fun onSDKConsumeResultChange(thirdConsumeResult: ThirdConsumeResult) {
    }

    override fun onRechargeResultChange(param: CallBackPayResultParam) {
    }

    /**
     * Sets up a presenter without a chooser. A failure is logged and reported, and the autoOrderId
     * assignment then has no effect because present is null.
     */
    private fun initPresentWithoutChooseDialog(payTypeParam: PayTypeParam?, orderId: String?) {
        this.payTypeParam = payTypeParam
        if (!initPresenter()) {
            val message = "from outer get order status -> init present error"
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "initPresentWithoutChooseDialog", "querySmsPayResult init present error", payTypeParam, null,
                PayExceptionInfo("支付方式选择", "支付类型为空")
            )
            LogUtil.e("PayFlowManager", message)
        }
        present?.autoOrderId = orderId
    }

    /**
     * Handles an SMS payment result. It builds a result param and a type param, then runs them on
     * a new instance that shares this view, so this instance's payTypeParam and present are
     * untouched.
     */
    fun querySmsPayResult(
        smsPayParam: SmsPayParam?,
        payResultCode: RechargeResult,
        orderId: String?,
        failAction: (() -> Unit)? = null
    ) {
        val payResultParam = PayResultParam().apply {
            // extraInfo becomes the order id read by onSdkPayCallBack; a null extraInfo stops
            // there with an error report.
            errorMessage = smsPayParam?.extraInfo
            rechargeResult = payResultCode
            moneyPayType =
                if (smsPayParam?.buyCount == 1) MoneyPayType.KKB_SMS else MoneyPayType.MEMBER_PAY_SMS
            statusText = orderId ?: ""
            rechargeType = 0
            // The wrapper lets a null failAction be invoked without a check.
            smsCallErrorAction = { failAction?.invoke() }
        }
        val payTypeParam = PayTypeParam().apply {
            rechargePage = smsPayParam?.buyPage ?: RechargePage.RECHARGE_CENTER
            payTitle = smsPayParam?.tradeNo
            memberTrackParam = smsPayParam?.memberTrackParam
            kkbTrackParam = smsPayParam?.kkbTrackParam
            // buyCount 2 gives MEMBER_PAY_SMS and payMethod 1 (member presenter); buyCount 1 gives
            // KKB_SMS and payMethod 0 (KKB presenter).
            moneyPayType =
                if (smsPayParam?.buyCount == 2) MoneyPayType.MEMBER_PAY_SMS
                else MoneyPayType.KKB_SMS
            payMethod =
                if (smsPayParam?.buyCount == 1) 0
                else 1
            succeedViewAction = smsPayParam?.succeedViewAction ?: {}
            paySource = PaySource.defaultSource()
        }
        // The helper instance never runs onCreate, so it is not registered with EventBus or
        // RechargeManager.
        val present = MoneyPayManagerPresent().apply {
            mvpView = this@MoneyPayManagerPresent.mvpView
        }
        present.initPresentWithoutChooseDialog(payTypeParam, smsPayParam?.extraInfo)
        present.onSdkPayCallBack(payResultParam)
    }

    fun onTranslucentPayActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        LogUtil.logTagged(
            RechargeHelper.getTag(),
            "handleActivityResultIntent, requestCode:$requestCode"
        )
        // Only request code 2000 is handled; other codes are only logged.
        when (requestCode) {
            // 华为登录的请求码
            2000 -> {
                processHuaWeiLoginResult(data)
            }
            else -> LogUtil.logTagged(
                RechargeHelper.getTag(),
                "unknown requestCode, requestCode:$requestCode"
            )
        }
    }

    private fun processHuaWeiLoginResult(data: Intent) {
        // The code defaults to 1 when the extra is missing; it is only logged.
        val returnCode = data.getIntExtra("returnCode", 1)
        LogUtil.logTagged(RechargeHelper.getTag(), "processLoginResult, returnCode:$returnCode")
    }
}
