/*
 * Base presenter for a money payment that polls the order status after payment. The constructor
 * copies source, title, good, page and start time out of PayTypeParam. queryOrderStatus announces
 * a query and calls onPayProcessStart. Query responses come back through handleSucceedOrderResp or
 * handleFailedOrderResp, which either finish the flow or raise resultCode and call
 * queryOrderStatus again until the retry limit stops it. A separate password-free path confirms a
 * pay sign with up to several retries and then starts the same status query.
 */
package com.cyvetec.pay.tripartie.basebiz.recharge

import android.content.Context
import android.text.TextUtils
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.library.businessbase.mvp.BaseView
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.library.pay.api.RechargeManager
import com.cyvetec.library.pay.api.RechargeResult
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tracker.PayExceptionInfo
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.param.MoneyPayType
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.param.PayResultParam
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.RechargePage
import com.cyvetec.pay.tripartie.paytype.dialog.BasePayChooseDialog
import java.text.MessageFormat

abstract class BaseMoneyPresent(
    protected val payTypeParam: PayTypeParam,
    protected val viewListener: OnRechargeViewChange
) :
    BaseRecharge {

    /**
     * RETRY_COUNTING is compared against PayResultParam.resultCode, which serves as the polling
     * attempt counter. RETRY_COUNTING_CONFIRM_PWD_FREE is compared against retryCount in the
     * password-free path.
     */
    companion object {
        /**
         * 轮询请求订单状态次数
         */
        private const val RETRY_COUNTING = 10

        /**
         * 重试密码免密请求订单状态；
         */
        private const val RETRY_COUNTING_CONFIRM_PWD_FREE = 3

        /**
         * Public, so every log line here and in subclasses uses this tag.
         */
        const val TAG = "PayFlowManager"
    }

    // 来源
    private var paySource: Int = PaySource.defaultSource()

    /**
     * Seeded from payTypeParam in init but publicly writable afterwards.
     */
    var rechargeGood: RechargeGood? = null
    /**
     * Only the init block assigns it inside this class.
     */
    var rechargePage: RechargePage = RechargePage.RECHARGE_CENTER
        private set

    /**
     * 页面浏览时长来源
     */
    private var startTime: Long = 0

    // 调起支付后的订单号
    var orderId: String? = null
        private set

    /**
     * 外部传入的参数
     */
    var view: BaseView? = null

    // 付款类型
    private var payTypeName: String = ""

    // 来源标记
    private var sourceTag: String = ""

    /**
     * Every construction calls PaySource.setCurrentSource with this param's source, not only when
     * a payment starts.
     */
    init {
        paySource = payTypeParam.paySource
        PaySource.setCurrentSource(paySource)
        // A null title becomes an empty string, so getPayTypeName never returns null.
        payTypeName = payTypeParam.payTitle ?: ""
        rechargeGood = payTypeParam.rechargeGood ?: null
        rechargePage = payTypeParam.rechargePage
        // startTime is taken from payTypeParam.balance, and getStartTime returns exactly that
        // value.
        startTime = payTypeParam.balance
    }

    /**
     * 已经尝试的次数
     */
    private var retryCount = 1

    /**
     * 自动拉起支付
     */
    var autoOrderId: String? = null

    /**
     * Null whenever view is unset or has no ctx.
     */
    val context: Context?
        get() = view?.ctx

    fun getStartTime(): Long {
        return startTime
    }

    fun getPaySource(): Int {
        return paySource
    }

    fun getPayTypeName(): String {
        return payTypeName
    }

    /**
     * There are three outcomes. A null param reports a flow error and returns with no view
     * callback. A resultCode over the limit completes without querying. Otherwise the view is told
     * a query started and onPayProcessStart runs.
     */
    fun queryOrderStatus(param: PayResultParam?) {
        //检测代码异常情况
        if (param == null) {
            LogUtil.d(TAG, "getOrderStatus， but pay result param is null")
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "getOrderStatus",
                "payResultParam is null",
                null,
                null,
                PayExceptionInfo("订单查询", "订单查询失败")
            )
            return
        }

        // 多次查询失败，直接跳过
        if (param!!.resultCode > RETRY_COUNTING) {
            LogUtil.d(TAG, "getOrderStatus too many times")
            selectMoneyPayType(param.moneyPayType)
            viewListener.onGetOrderComplete(param)
            return
        }

        // 查询开始
        viewListener.onGetOrderStart(param)
        // 增加支付过程开始回调
        onPayProcessStart(param)
    }

    /**
     * 处理查询请求处理成功结果
     */
    fun handleSucceedOrderResp(payResultParam: PayResultParam) {
        val payOrderResponse = payResultParam.queryResponse
        // queryResponse must be non-null here, or the !! throws.
        payResultParam.rechargeType = payOrderResponse!!.internalCode

        // pay_status 3 means closed and counts as failure (action 2). Status 2 means success
        // (action 1). Statuses 0 and 1 are polled again. Null or any other value is treated as
        // failure.
        val payStatus = payOrderResponse.payOrder?.pay_status
        if (payStatus != null && payStatus == 3) {
            LogUtil.d(TAG, "handleSucceedOrderResp is closed.")
            viewListener.onGetOrderComplete(payResultParam)
            // The order is view completion, then payResultAction, then rechargeResult, then
            // onPayFinished, so onPayFinished sees the result already set.
            payTypeParam.payResultAction.invoke(2)
            payResultParam.rechargeResult = RechargeResult.FAILED
            onPayFinished(payResultParam)
        } else if (payStatus != null && payStatus == 2) {
            LogUtil.d(TAG, "handleSucceedOrderResp status status` success.")
            viewListener.onGetOrderComplete(payResultParam)
            payTypeParam.payResultAction.invoke(1)
            payResultParam.rechargeResult = RechargeResult.SUCCESS
            onPayFinished(payResultParam)
        } else if (payStatus != null && payStatus == 0 || payStatus != null && payStatus == 1) {
            LogUtil.d(TAG, "handleSucceedOrderResp status status` retry.")
            // The next query is requested immediately, with no delay in this method. Raising
            // resultCode is what lets queryOrderStatus cut the loop off after the limit.
            payResultParam.resultCode = payResultParam.resultCode + 1
            queryOrderStatus(payResultParam)
        } else {
            LogUtil.d(TAG, "handleSucceedOrderResp status status` error.")
            viewListener.onGetOrderComplete(payResultParam)
            payTypeParam.payResultAction.invoke(2)
            payResultParam.rechargeResult = RechargeResult.FAILED
            onPayFinished(payResultParam)
        }
    }

    /**
     * 处理查询请求返回错误
     */
    fun handleFailedOrderResp(payResultParam: PayResultParam) {
        val thr = payResultParam.netException
        // Empty when there is no exception; thr.message itself may still be null.
        val errorMessage = if (thr == null) "" else thr.message

        // 如果为timeout异常，就进行重试
        if (!TextUtils.isEmpty(errorMessage) && errorMessage!!.contains("SocketTimeoutException") //超时
            || thr is NetException && thr.code == 3018 // 错误码3018，查询订单需要重试
        ) {
            LogUtil.d(TAG, "handleFailedOrderResp fail  error retry")
            payResultParam.resultCode = payResultParam.resultCode + 1
            queryOrderStatus(payResultParam)
        } else {
            LogUtil.d(TAG, "handleFailedOrderResp fail  error complete")
            // Non-retryable errors are reported with the endpoint path chosen by moneyPayType as
            // debugInfo. errorCode is 0 and stepDetail is null when the exception is not a
            // NetException.
            PayFlowManager.reportFlowError(
                PayFlow.Error,
                "handleFailedOrderResp",
                MessageFormat.format(
                    "handleFailedOrderResp fail  error complete: {0}, errorCode: {1}, errorMessage: {2} ",
                    thr?.message,
                    thr?.code,
                    thr?.message
                ),
                payTypeParam,
                payResultParam,
                PayExceptionInfo(
                    "订单查询",
                    "接口失败"
                ).apply {
                    debugInfo = when (payResultParam.moneyPayType) {
                        MoneyPayType.KKB_COMMON -> "/v1/pay/pay_order/query/detail_order_id_recharge"
                        MoneyPayType.MEMBER_PAY_COMMON -> "/v1/pay/pay_order/query/detail_order_id_member"
                        else -> "短信商品"
                    }
                    errorCode = if (thr is NetException) thr.code else 0
                    stepDetail = if (thr is NetException) thr.message else null
                }
            )
            // Unlike the success handler's final branches, this path does not call payResultAction
            // or onPayFinished.
            viewListener.onGetOrderComplete(payResultParam)
        }
    }

    /**
     * 自动拉起支付后，通过 autoOrderId 查询订单状态
     */
    fun queryAutoOrderStatus(payResultParam: PayResultParam) {
        LogUtil.d(TAG, "getAutoOrderStatus: ${autoOrderId}, isAutoContinueGood ${isAutoContinueGood()}")
        //查询orderId,确定是否支付完成
        if (autoOrderId != null && isAutoContinueGood()) {
            LogUtil.d(TAG, "getAutoOrderStatus ->")
            // onDestroy runs before the query is issued.
            onDestroy()
            // The auto order ID is carried to the query in the errorMessage field.
            payResultParam.errorMessage = autoOrderId
            queryOrderStatus(payResultParam)
        }
    }

    /**
     * 免密支付确认
     */
    fun confirmPasswordFree2(payResultParam: PayResultParam?, paySign: String?) {
        // Resets the counter for each confirmation attempt, so an earlier run's failures don't
        // count against this one.
        retryCount = 0
        // With no view or context there is no loading dialog, and every loading call below is
        // skipped.
        val loading: IKKLoading? = view?.ctx?.let {
            KKLoadingBuilder.NormalLoadingBuilder(it)
                .setLottieAssetName("pay/pay_password_free.json")
                .setCancelable(false)
                .setCanTouchCancelOutside(false).build()
        }
        loading?.show()
        doConfirmPasswordFree(paySign, loading, payResultParam)
    }

    /**
     * 确认免密状态
     * @param paySign 二次签名
     * @param loading Loading动画
     * @param payResultParam 支付结果数据
     */
    private fun doConfirmPasswordFree(
        paySign: String?,
        loading: IKKLoading?,
        payResultParam: PayResultParam?
    ) {
        //重试次数太多，直接跳转支付失败
        if (retryCount > RETRY_COUNTING_CONFIRM_PWD_FREE) {
            // Giving up reports FAILED straight to RechargeManager, without onGetOrderComplete or
            // onPayFinished.
            loading?.dismiss()
            RechargeManager.notifyPayResult(RechargeResult.FAILED)
            return
        }

        val call: RealCall<EmptyResponse> =
            PayInterface.inst.confirmPasswordFree(paySign)
        val callback = object : UiCallBack<EmptyResponse> {
            override fun onSuccessful(response: EmptyResponse) {
                loading?.dismiss()
                // The same param is passed on, so a null param ends in queryOrderStatus's error
                // report.
                queryOrderStatus(payResultParam)
            }

            override fun onFailure(e: NetException) {
                doConfirmPasswordFree(paySign, loading, payResultParam)
                // The counter is raised only after doConfirmPasswordFree has been re-entered, so
                // each limit check sees the count from before the latest failure.
                retryCount++
            }
        }
        // The callback is delivered against view's uiContext, which is null when no view is set.
        call.enqueueWith(callback, view?.uiContext)
    }

    interface OnRechargeViewChange {
        /**
         * 请求订单回调
         */
        fun onAddOrderCallBack(isSuccess: Boolean)

        /**
         * 开始查询订单状态
         */
        fun onGetOrderStart(payResultParam: PayResultParam)

        /**
         * 查询订单状态完毕回调
         */
        fun onGetOrderComplete(
            payResultParam: PayResultParam
        )
    }

    /**
     * 初始化
     */
    override fun onInit() {
        // This override and the five below only call super. In BaseRecharge those bodies are empty
        // or do nothing, so the hooks have no behaviour at this level.
        super.onInit()
    }

    /**
     * 处理付款结果
     */
    override fun handlePayResult(payResultParam: PayResultParam) {
        super.handlePayResult(payResultParam)
    }

    /**
     * PayType 选定后，进行操作
     */
    override fun onPayTypeChosen(dialog: BasePayChooseDialog?, param: PayTypeParam?) {
        super.onPayTypeChosen(dialog, param)
    }

    /**
     * Purchase Finish
     */
    override fun onPayFinished(payResultParam: PayResultParam) {
        super.onPayFinished(payResultParam)
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 支付流程开始
     */
    override fun onPayProcessStart(payResultParam: PayResultParam) {
        super.onPayProcessStart(payResultParam)
    }

}
