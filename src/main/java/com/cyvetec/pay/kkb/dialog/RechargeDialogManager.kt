/*
 * Shows the recharge dialogs for a failed order and a failed payment, each in a regular and an SMS
 * variant, and routes their buttons into the pay flow. Retry buttons run the caller's optional
 * callback. Dismissing buttons move PayFlowManager to Cancel for regular recharges or to Complete
 * for SMS ones. The regular payment dialog can also open a help page taken from FailLinkQuestions.
 */
package com.cyvetec.pay.kkb.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity

import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.pay.abs.FailLinkQuestions
import com.cyvetec.library.ui.dialog.CustomAlertDialog
import com.cyvetec.pay.comic.event.SmsCompleteEvent
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.FailAction
import com.cyvetec.pay.member.ui.view.VipFailBaseDialog
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.param.PayFlow

import org.greenrobot.eventbus.EventBus

object RechargeDialogManager {

    // region 下单失败弹窗
    /**
     * 常规充值下单失败弹窗提示
     */
    fun showRegularOrderGetFailedDialog(context: Context?, function: (() -> Unit)?) {
        // Returns without a dialog when the context is invalid, so in that case neither the retry
        // callback nor the flow switch runs.
        if (Utility.isContextInvalid(context)) return
        CustomAlertDialog.builder(context)
            .setTitle(R.string.recharge_get_order_status)
            .setDesc(R.string.recharge_get_order_status_failed_desc)
            .setOkText(R.string.recharge_get_order_status_again)
            .setCancelText(R.string.recharge_action_cancel)
            .setFullScreen(false)
            .setWidth(CustomAlertDialog.DialogWidth.WIDEN)
            .setAction(object : CustomAlertDialog.CustomAlertDialogAction {
                override fun onCancelClick() {
                    // Cancel ends the regular flow as cancelled; the retry callback is not called.
                    PayFlowManager.switchFlow(PayFlow.Cancel)
                }

                override fun onOkClick() {
                    // Retry is left to the caller; with a null callback, OK does nothing here.
                    function?.invoke()
                }

            })
            .show()
    }

    /**
     * 短信充值下单失败弹窗提示
     */
    fun showSMSOrderGetFailedDialog(context: Context?) {
        CustomAlertDialog.builder(context)
            .setTitle(R.string.recharge_get_sms_order_status_failed_title)
            .setDesc(R.string.recharge_get_sms_order_status_failed_desc)
            .setOkText(R.string.recharge_get_sms_order_status_failed_ok)
            .setOkClickListener {
                // The single OK button marks the SMS flow Complete rather than Cancel.
                PayFlowManager.switchFlow(PayFlow.Complete)
            }
            .setCancelText(null)
            .setFullScreen(false)
            .setWidth(CustomAlertDialog.DialogWidth.WIDEN)
            .show()
    }
    // endregion

    // region 支付失败弹窗
    /**
     * 常规充值支付失败弹窗提示
     */
    fun showRegularChargeFailedDialog(context: Context?, function: (() -> Unit)?) {
        if (Utility.isContextInvalid(context)) return
        VipFailBaseDialog.newBuilder(context)
            .setButtonText(UIUtil.getStringById(R.string.recharge_action_rebuy))
            .setTips(UIUtil.getStringById(R.string.recharge_failed_result_title))
            .setLinkText(UIUtil.getStringById(R.string.vip_recharge_get_order_fail_link))
            .setShowLinkAction(!TextUtils.isEmpty(FailLinkQuestions.getPayFailQuestion()?.answerHybridUrl))
            .setCloseAction {
                // Closing counts as a cancelled flow, like the cancel button of the regular order
                // dialog.
                PayFlowManager.switchFlow(PayFlow.Cancel)
            }
            .setFailAction(object : FailAction {
                override fun onRetryClick() {
                    function?.invoke()
                }

                override fun onLinkClick() {
                    MemberTrack.TrackMemberClickBuilder.create()
                        .setPage("BeMembershipFail")
                        .setButtonName(UIUtil.getStringById(R.string.vip_recharge_get_order_fail_track))
                        .track(context)
                    // The question is read again at click time, so the launched URL is the current
                    // one and may be null.
                    val failQuestion = FailLinkQuestions.getPayFailQuestion()
                    KKWebAgentManager.launch(
                        context,
                        LaunchHybrid.create(failQuestion?.answerHybridUrl)
                    )
                }
            })
            .create()
    }

    /**
     * 短信充值支付失败弹窗提示
     */
    fun showSMSChargeFailedDialog(context: Context?, message: String?, function: (() -> Unit)?) {
        if (Utility.isContextInvalid(context)) return
        var icon: Drawable? = null
        // A blank message falls back to the default text with no icon; a custom message also gets
        // the failure icon.
        var desc = if (TextUtils.isEmpty(message)) {
            UIUtil.getStringById(R.string.recharge_sms_result_failed_desc_default)
        } else {
            icon = UIUtil.getDrawableById(R.drawable.ic_recharge_failed)
            message ?: ""
        }
        // Text with a line break drops the icon and aligns left. For example, a two-line message
        // gives no icon and Gravity.LEFT, while the message "failed" keeps the icon with
        // Gravity.CENTER.
        val cancelTextColor = if (desc?.contains("\n") == true) {
            icon = null
            Gravity.LEFT
        } else {
            Gravity.CENTER
        }
        CustomAlertDialog.builder(context)
            .setIcon(icon)
            .setTitle(R.string.recharge_sms_result_failed_title)
            .setDesc(desc).setOkText(R.string.recharge_sms_result_action_re_buy).setCancelText(R.string.recharge_sms_result_action_cancel)
            .setWhiteTheme(false)
            .setFullScreen(false)
            .setWidth(CustomAlertDialog.DialogWidth.WIDEN)
            .setGravity(cancelTextColor)
            .setAction(object : CustomAlertDialog.CustomAlertDialogAction {
                override fun onCancelClick() {
                    // Cancel completes the SMS flow and also posts SmsCompleteEvent on the default
                    // EventBus for its subscribers.
                    PayFlowManager.switchFlow(PayFlow.Complete)
                    EventBus.getDefault().post(SmsCompleteEvent())
                }

                override fun onOkClick() {
                    function?.invoke()
                }
            })
            .show()
    }
    // endregion

}
