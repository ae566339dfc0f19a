/*
 * Runs a KKB payment requested by another app through a deep link. parseParams reads and checks
 * the link's query parameters, and handleCreate registers an account listener and starts payment,
 * sometimes after a confirmation dialog. KKBPayManager then reports back through the
 * BaseKKBPayViewChange callbacks, and each outcome becomes a status. Every outcome goes through
 * returnResultToCaller, which opens the caller's schema URL with the status under the caller's key
 * and then finishes the activity.
 */
package com.cyvetec.pay.game.sdk

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import butterknife.ButterKnife

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ObjectUtils
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.ui.dialog.CustomAlertDialog
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.net.codeconstant.CodeErrorType
import com.cyvetec.pay.game.data.CommonH5PayResponse
import com.cyvetec.pay.game.sdk.KKBPayStatus.KKB_PAY_FAIL
import com.cyvetec.pay.game.sdk.KKBPayStatus.KKB_PAY_FAIL_RELOAD
import com.cyvetec.pay.game.sdk.KKBPayStatus.KKB_PAY_LOGIN_FINISH
import com.cyvetec.track.entity.PayFailAnalyzeModel

class GameKKBPayActivity : BaseActivity(), BaseKKBPayViewChange {
    private var flowId: String? = null
    private var userId: String? = null
    private var appId: String? = null
    private var packageName: String? = null
    private var callbackKey: String? = null
    private var schemaUrl: String? = null
    private var payLoading: IKKLoading? = null
    private val tag = "GameKKBPayActivity"
    /**
     * -1 marks a price that was missing or not a number.
     */
    private var payPrice = -1

    override fun setContentView(view: View) {
        super.setContentView(view)
        // This layout replaces the view passed in, and ButterKnife binds against the layout's
        // views.
        setContentView(R.layout.activity_game_sdk_kkb_pay)
        ButterKnife.bind(this)
    }

    override fun parseParams(intent: Intent): Boolean {
        super.parseParams(intent)
        // With no data URI the block is skipped, and parsing succeeds with every field still null.
        intent.data?.run {
            // All parameters are read before any check, so a failing check can still answer the
            // caller with its package, scheme and key.
            flowId = intent.data?.getQueryParameter("flow_id")
            userId = intent.data?.getQueryParameter("user_id")
            packageName = intent.data?.getQueryParameter("package_name")
            appId = intent.data?.getQueryParameter("app_id")
            callbackKey = intent.data?.getQueryParameter("key")
            schemaUrl = intent.data?.getQueryParameter("schema_url")
            val payPriceStr = intent.data?.getQueryParameter("pay_price")
            // Checks run in this order and the first empty value fails; user_id, app_id and
            // package_name are optional.
            when {
                TextUtils.isEmpty(flowId) -> {
                    LogUtils.trace(tag, "transactionId is empty")
                    returnResultToCaller(KKB_PAY_FAIL.status)
                    return false
                }
                TextUtils.isEmpty(payPriceStr) -> {
                    LogUtils.trace(tag, "payPriceStr is empty")
                    returnResultToCaller(KKB_PAY_FAIL.status)
                    return false
                }
                TextUtils.isEmpty(callbackKey) -> {
                    LogUtils.trace(tag, "callbackStatusKey is empty")
                    returnResultToCaller(KKB_PAY_FAIL.status)
                    return false
                }
                TextUtils.isEmpty(schemaUrl) -> {
                    LogUtils.trace(tag, "callbackSchemaUrl is empty")
                    returnResultToCaller(KKB_PAY_FAIL.status)
                    return false
                }
                else -> {
                    // For example "100" gives 100, while "abc" falls back to -1 and fails.
                    payPrice = ObjectUtils.parseIntOrDefault(payPriceStr, -1)
                    if (payPrice == -1) {
                        LogUtils.trace(tag, "payPrice is error: $payPriceStr")
                        returnResultToCaller(KKB_PAY_FAIL.status)
                        return false
                    }
                }
            }
        }
        return true
    }

    override fun handleCreate(savedInstanceState: Bundle?) {
        super.handleCreate(savedInstanceState)
        val operation = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
        // The listener is registered before payment starts and removed in handleDestroy, so a
        // login finish reported while this screen is open answers the caller.
        operation?.addAccountChangeListener(accountChangeListener)
        checkAccountAndPay()
    }

    override fun handleDestroy() {
        super.handleDestroy()
        val operation = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
        operation?.removeAccountChangeListener(accountChangeListener)
    }

    private fun checkAccountAndPay() {
        // A logged-in user first confirms the account shown in the dialog; otherwise payment
        // starts at once.
        if (KKPayManager.isLoggedIn()){
            showAccountConfirmDialog()
        }else {
            startKkbPay()
        }
    }

    private fun showAccountConfirmDialog(){
        CustomAlertDialog.builder(this)
                .setCancelText("")
                .setOkText("")
                .setTitle("$payPrice" + "")
                .setDesc("注意：当前悦读支付账号 ${KKPayManager.getUserId()}")
                .setOkListener(object : CustomAlertDialog.CustomAlertDialogAction {
                    override fun onOkClick() {
                        startKkbPay()
                    }

                    override fun onCancelClick() {
                        // Cancelling reports KKB_PAY_CANCEL and closes the screen.
                        returnResultToCaller(KKBPayStatus.KKB_PAY_CANCEL.status)
                    }

                })
                .show()
    }

    private fun startKkbPay() {
        // The activity serves both as the view callback and as the context.
        KKBPayManager.startKKBPay(flowId, payPrice, this, this)
    }

    override fun showLoading() {
        // A new loading dialog is built on each call, and hideLoading dismisses only the latest
        // one.
        payLoading = KKLoadingBuilder.NormalLoadingBuilder(this)
                .setTitle("")
                .build()
        payLoading?.show()
    }

    override fun hideLoading() {
        payLoading?.dismiss()
    }

    /**
     * A reload request and a failed order both report KKB_PAY_FAIL_RELOAD.
     */
    override fun onReloadRequired() {
        returnResultToCaller(KKB_PAY_FAIL_RELOAD.status)
    }

    override fun onOrderFailed() {
        returnResultToCaller(KKB_PAY_FAIL_RELOAD.status)
    }

    override fun showToast(toast: String?) {
        UIUtil.showToast(toast)
    }

    override fun onPayError(commonH5PayResponse: CommonH5PayResponse?, e: NetException?) {
        // An expired error keeps the screen open; any other error, or a null exception whose code
        // is therefore null, reports KKB_PAY_FAIL_RELOAD.
        if (e?.code != CodeErrorType.ERROR_EXPIRE.code)
            returnResultToCaller(KKB_PAY_FAIL_RELOAD.status)
    }

    override fun onPaySuccess(commonH5PayResponse: CommonH5PayResponse) {
        // If the paying wallet's user differs from the user_id in the link, the mismatch is
        // tracked, but success is still reported.
        commonH5PayResponse.commonWalletInfo?.userId?.let { userId ->
            if (userId.toString() != this.userId) {
                trackPayFailure(userId.toString())
            }
        }
        returnResultToCaller(KKBPayStatus.KKB_PAY_SUCCESS.status)
    }

    private fun returnResultToCaller(status: Int) {
        val resultIntent = Intent()
        resultIntent.action = Intent.ACTION_VIEW
        // The intent is limited to the caller's package and carries the status as an extra named
        // by the key parameter.
        resultIntent.setPackage(packageName)
        resultIntent.data = Uri.parse(schemaUrl)
        resultIntent.putExtra(callbackKey, status)
        try {
            startActivity(resultIntent)
        } catch (e: ActivityNotFoundException) {
            UIUtil.showToastResId(this, R.string.app_sso_auth_call_back_error)
            e.printStackTrace()
        } finally {
            // The activity finishes whether or not the caller could be opened, so every result
            // ends this screen.
            finish()
        }
    }

    private fun trackPayFailure(failReason: String) {
        val payFailAnalyzeModel = KKTrackAgent.getInstance().getModel(EventType.PayFailAnalyze) as PayFailAnalyzeModel
        // The record combines the wallet user, the link's user id, app id and flow id, and also
        // stores the flow id as order, the app id as pay info and the user id as goods info.
        payFailAnalyzeModel.failedReason = "" + failReason + "" + userId + ",appId:" + this.appId + ";flow_id," + flowId
        payFailAnalyzeModel.orderId = flowId
        payFailAnalyzeModel.payInfo = this.appId
        payFailAnalyzeModel.goodInfo = this.userId
        KKTrackAgent.getInstance().track(EventType.PayFailAnalyze)
    }

    /**
     * This is initialized at construction, so it exists before handleCreate registers it; only
     * FINISH triggers a result.
     */
    private val accountChangeListener = object : KKAccountChangeListener {
        override fun onChange(action: KKAccountAction) {
            when (action) {
                KKAccountAction.FINISH -> returnResultToCaller(KKB_PAY_LOGIN_FINISH.status)
                else -> {
                }
            }
        }
    }

}
