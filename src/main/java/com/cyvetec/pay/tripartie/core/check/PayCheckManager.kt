/*
 * Decides whether a payment request may go ahead, with one entry point for PayTypeParam (keyed on
 * payMethod) and one for SmsPayParam (keyed on buyCount). Each entry point routes either to
 * recharge-limit checks or to VIP-account checks. Every refusal switches PayFlowManager to Error
 * or AccountError, which sends the failure callback and resets the flow to Idle, and most refusals
 * also show a toast. The caller gets true only when every check in the chosen branch passes.
 */
package com.cyvetec.pay.tripartie.core.check

import android.content.Context
import android.widget.Toast
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.RechargePage
import com.cyvetec.pay.tripartie.param.SmsPayParam

object PayCheckManager {

    /**
     * A payMethod of 0 runs the recharge-limit checks and 1 runs the VIP checks; a null param or
     * any other value returns false without changing the flow state.
     */
    fun checkPayType(context: Context?, param: PayTypeParam?): Boolean {
        return when (param?.payMethod) {
            0 -> checkPayLimits(context, param)
            1 -> checkVipPayType(context, param)
            else -> false
        }
    }

    private fun checkVipPayType(context: Context?, param: PayTypeParam?): Boolean {
        // A missing context or param refuses quietly: it logs and switches to Error, but shows no
        // toast.
        return if (param == null || context == null) {
            PayFlowManager.switchFlow(PayFlow.Error)
            LogUtil.d("PayFlowManager", "judge can pay continue, but context null or payType param null")
            false
        } else {
            checkVipInfo(context, param.vipOnly)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: missing VIP info, then a banned
     * account, then charging not allowed (the toast shows chargeLimitText, or an empty string when
     * that is null), then the flag. Each refusal switches to PayFlow.Error. The flag is vipOnly or
     * autoPay, depending on the caller, and a true value refuses with the daily-amount toast.
     */
    private fun checkVipInfo(
        context: Context?,
        isDailyLimitReached: Boolean
    ): Boolean {
        val userVipInfo = KKVipManager.getUserVipInfo2(context)
        if (userVipInfo == null) {
            PayFlowManager.switchFlow(PayFlow.Error)
            LogUtil.d("PayFlowManager", "judge can pay continue, but userVipInfo is null")
            return false
        } else if (userVipInfo.isVipBanned()) {
            PayFlowManager.switchFlow(PayFlow.Error)
            UIUtil.showToastTextWithDuration(
                "该账户会员身份已冻结，冻结期间无法进行会员充值，请联系客服处理",
                Toast.LENGTH_SHORT
            )
            return false
        } else if (!userVipInfo.canChargeVip()) {
            PayFlowManager.switchFlow(PayFlow.Error)
            UIUtil.showToastTextWithDuration(
                userVipInfo.chargeLimitText ?: "",
                Toast.LENGTH_SHORT
            )
            return false
        } else if (isDailyLimitReached) {
            PayFlowManager.switchFlow(PayFlow.Error)
            UIUtil.showToastTextWithDuration("已超过本日最大购买金额限制", Toast.LENGTH_SHORT)
            return false
        }
        return true
    }

    /**
     * A buyCount of 1 runs the recharge-limit checks and 2 runs the VIP checks; a null param or
     * any other count returns false with no flow change.
     */
    fun checkSmsPay(context: Context?, param: SmsPayParam?): Boolean {
        return when (param?.buyCount) {
            1 -> checkSmsLimits(context, param)
            2 -> checkSmsVipPay(context, param)
            else -> false
        }
    }

    private fun checkSmsVipPay(context: Context?, param: SmsPayParam?): Boolean {
        return if (param == null || context == null) {
            PayFlowManager.switchFlow(PayFlow.Error)
            LogUtil.d("PayFlowManager", "judge can pay continue, but context null or payType param null")
            false
        } else {
            checkVipInfo(context, param.autoPay)
        }
    }

    private fun checkSmsLimits(context: Context?, param: SmsPayParam?): Boolean {
        return if (param == null || context == null) {
            PayFlowManager.switchFlow(PayFlow.Error)
            LogUtil.d("PayFlowManager", "judge can pay continue, but context null or sms param null")
            false
        } else {
            // hideCloseButton and keepDialog fill the two refusal flags, in that order.
            checkRechargeLimit(context, param.hideCloseButton, param.keepDialog, param.buyPage)
        }
    }

    private fun checkPayLimits(context: Context?, param: PayTypeParam?): Boolean {
        return if (param == null || context == null) {
            PayFlowManager.switchFlow(PayFlow.Error)
            LogUtil.d("PayFlowManager", "judge can pay continue, but context null or payType param null")
            false
        } else {
            // showDialog and forceRecharge fill the two refusal flags, in that order.
            checkRechargeLimit(context, param.showDialog, param.forceRecharge, param.rechargePage)
        }
    }

    /**
     * If either flag is true, the request is refused with PayFlow.AccountError and a
     * string-resource toast. The first flag is checked first, so when both are true only the limit
     * toast appears.
     */
    private fun checkRechargeLimit(
        context: Context?,
        isRechargeLimit: Boolean,
        isWalletFrozen: Boolean,
        page: RechargePage?
    ): Boolean {
        if (isRechargeLimit) {
            PayFlowManager.switchFlow(PayFlow.AccountError)
            LogUtil.d("PayFlowManager", "judge can pay continue, is recharge limit")
            UIUtil.showToast(context, R.string.recharge_max_limit_desc)
            return false
        }

        if (isWalletFrozen) {
            PayFlowManager.switchFlow(PayFlow.AccountError)
            LogUtil.d("PayFlowManager", "judge can pay continue, is wallet frozen")
            UIUtil.showToast(context, R.string.recharge_wallet_frozen_toast)
            return false
        }
        return true
    }
}
