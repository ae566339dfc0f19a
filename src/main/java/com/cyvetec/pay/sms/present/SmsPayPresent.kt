/*
 * Runs SMS payment in two steps. addSmsPayOrder validates a SmsPayParam, creates a pay order on
 * the server and stores the returned orderId in the parameter's extraInfo. confirmSMSPay then
 * sends that orderId together with the user's verify code. When the created order is H5 or union
 * pay, the flow opens a hybrid web page instead of waiting for a code. Every outcome reaches the
 * screen only through SmsViewCallback, and network callbacks are tied to the view's uiContext.
 */
package com.cyvetec.pay.sms.present

import android.text.TextUtils

import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.toast
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.pay.api.CreatePayOrderResponse
import com.cyvetec.library.pay.api.PayOrderDetailResponse
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tripartie.param.SmsPayParam

/**
 *
 * 短信支付相关逻辑
 *
 */
class SmsPayPresent : BasePresent() {

    /**
     * Parameter of the latest order request. After a successful creation its extraInfo holds the
     * orderId that confirmSMSPay requires, so confirmation only passes its checks after
     * addSmsPayOrder has succeeded.
     */
    var smsPayParam: SmsPayParam? = null

    interface SmsViewCallback {
        /**
         * 显示错误信息
         *
         * @param errorMsg 错误信息
         */
        fun showErrorMessage(errorMsg: String?)

        /**
         * 确认验证码结果
         *
         * @param isSucceed 是否成功
         */
        fun showConfirmResult(isSucceed: Boolean)

        /**
         * 显示确认验证码等待动画
         */
        fun showConfirmProgress()

        /**
         * 发送短信后回调
         */
        fun onVerifyCodeSent()

        /**
         * 跳转h5支付
         *
         */
        fun openH5Pay()

        /**
         * 展示发送验证码等待对话框
         *
         */
        fun showSendingProgress()

        /**
         * 隐藏等待动画
         *
         */
        fun dismissProgress()
    }

    //控件回调
    @BindV
    var smsViewCallback: SmsViewCallback? = null

    /**
     * 创建支付订单
     *
     * @param smsPayParam 短信支付参数
     */
    fun addSmsPayOrder(smsPayParam: SmsPayParam?) {
        // Invalid input returns before the progress dialog is shown, so there is nothing to
        // dismiss.
        if (!checkSmsPayParamLegal(smsPayParam)) return
        smsViewCallback?.showSendingProgress()
        this.smsPayParam = smsPayParam
        // Missing values fall back to paySource 1, buyCount 1 and an empty tradeNo. rechargeGood
        // was checked for null during validation, which keeps the !! from throwing.
        PayInterface.inst.createSmsPayOrder(this.smsPayParam?.paySource
                ?: 1, this.smsPayParam?.buyCount
                ?: 1, this.smsPayParam?.rechargeGood!!.id, this.smsPayParam?.tradeNo
                ?: "", this.smsPayParam?.couponId)
                .enqueueWith(object : UiCallBack<CreatePayOrderResponse> {
                    override fun onSuccessful(t: CreatePayOrderResponse) {
                        onPayOrderCreated(t)
                    }

                    override fun onFailure(e: NetException) {
                        smsViewCallback?.dismissProgress()
                        // Progress is dismissed on every failure, but an error is shown only when
                        // the exception carries a non-empty message.
                        if (!TextUtils.isEmpty(e.message)) {
                            smsViewCallback?.showErrorMessage(e.message)
                        }
                    }

                    fun onPayOrderCreated(response: CreatePayOrderResponse) {
                        smsViewCallback?.dismissProgress()
                        // A response without payOrder ends here without a message and leaves
                        // extraInfo unset, so a later confirmSMSPay is rejected.
                        val payOrder = response.payOrder ?: return
                        // Writes to whichever parameter the presenter holds when the response
                        // arrives, which is the one from the newest addSmsPayOrder call.
                        this@SmsPayPresent.smsPayParam?.extraInfo = payOrder.orderId
                        // Orders that are neither H5 nor union pay expect a verify code by SMS.
                        // Union pay is decided with a flag that tells whether the H5 pay data has
                        // a non-empty payUrl. All other orders go to handlePayOrderH5.
                        if (!payOrder.isH5Pay() && !payOrder.isUnionPay(!TextUtils.isEmpty(response.parase2H5PayData()?.payUrl))) {
                            mvpView.ctx.toast(R.string.recharge_sms_sent_verify_code)
                            RechargeTracker.fillRechargeResult(payOrder, payOrder.payTypeName, "SMSPayPage")
                            smsViewCallback?.onVerifyCodeSent()
                        } else {
                            handlePayOrderH5(response)
                        }
                    }
                }, mvpView?.uiContext)
    }

    /**
     * 支付信息
     * 处理 H5 支付
     * @param createPayOrderResponse
     */
    fun handlePayOrderH5(createPayOrderResponse: CreatePayOrderResponse) {
        val h5PayData = createPayOrderResponse.parase2H5PayData()
        // Without pay data or a payUrl the method returns without notifying the view.
        if (h5PayData == null || TextUtils.isEmpty(h5PayData.payUrl)) {
            return
        }
        LogUtil.logTagged("PayFlowManager", "start sms h5 pay ")
        // The view is told before the web page is launched through KKWebAgentManager.
        smsViewCallback?.openH5Pay()
        KKWebAgentManager.getInstance().launch(mvpView?.ctx,
                LaunchHybrid.create(h5PayData.payUrl))
    }

    /**
     * 确认短信支付
     *
     * @param verifyCode 验证码
     */
    fun confirmSMSPay(verifyCode: String) {
        // A failed check only logs, so the view gets no message and no progress is shown.
        if (!checkSmsParamLegalInConfirm(verifyCode)) return
        smsViewCallback?.showConfirmProgress()
        PayInterface.inst.comfirmSmsPay(smsPayParam?.extraInfo, smsPayParam?.couponId, verifyCode).enqueueWith(object : UiCallBack<PayOrderDetailResponse> {
            override fun onSuccessful(t: PayOrderDetailResponse) {
                onConfirmSucceeded(t)
            }

            // On failure the view receives false and, when one is present, the exception message;
            // on success it receives true.
            override fun onFailure(e: NetException) {
                smsViewCallback?.showConfirmResult(false)
                if (!TextUtils.isEmpty(e.message)) {
                    smsViewCallback?.showErrorMessage(e.message)
                }
            }

            fun onConfirmSucceeded(t: PayOrderDetailResponse) {
                smsViewCallback?.showConfirmResult(true)
            }
        }, mvpView?.uiContext)
    }

    /**
     * 校验手机号码
     *
     * @param phoneNumber 手机号码
     * @return 是否合法
     */
    private fun checkPhoneNumber(phoneNumber: String?): Boolean {
        // This is the only validation that shows a message to the user, using the
        // wrong-phone-number text.
        if (!Utility.isPhoneNumber(phoneNumber)) {
            smsViewCallback?.showErrorMessage(UIUtil.getStringById(R.string.sms_pay_error_hint_wrong_phone_number))
            return false
        }
        return true
    }


    /**
     * 确认支付时校验短信参数是否合法
     *
     * @param verifyCode 验证码
     * @return 是否合法
     */
    private fun checkSmsParamLegalInConfirm(verifyCode: String): Boolean {
        // Checks run in order: the parameter is present, extraInfo holds the orderId, then the
        // verify code is non-empty. Each failure only logs and returns false.
        if (smsPayParam == null) {
            LogUtil.logVerboseTagged("PayFlowManager", "the sms param can't be null in confirm")
            return false
        }
        if (TextUtils.isEmpty(smsPayParam?.extraInfo)) {
            LogUtil.logVerboseTagged("PayFlowManager", "the oderId can't be null")
            return false
        }

        if (TextUtils.isEmpty(verifyCode)) {
            LogUtil.logVerboseTagged("PayFlowManager", "the verify code can't be null")
            return false
        }
        return true
    }

    /**
     * 创建订单时校验短信参数是否合法
     *
     * @param smsPayParam 短信支付参数
     * @return 是否合法
     */
    private fun checkSmsPayParamLegal(smsPayParam: SmsPayParam?): Boolean {
        // Checks run in order: parameter, attached view, recharge good, then the phone check. The
        // first failure returns false, and every check before the phone check only logs.
        if (smsPayParam == null) {
            LogUtil.logVerboseTagged("PayFlowManager", "the sms param can't be null")
            return false
        }
        if (mvpView == null) {
            LogUtil.logVerboseTagged("PayFlowManager", "the mvpView in args should be not null!")
            return false
        }
        if (smsPayParam.rechargeGood == null) {
            LogUtil.logVerboseTagged("PayFlowManager", "the recharge good can't be null")
            return false
        }
        if (!checkPhoneNumber(smsPayParam.couponId)) {
            LogUtil.logVerboseTagged("PayFlowManager", "the sms pay phone can't be null or format error")
            return false
        }
        return true
    }

}
