/*
 * Loads a VIP recharge good's detail for a pay-type parameter, checks the user's VIP account
 * state, and only when every check passes hands the good and its pay types to dialogAction. The
 * listener is told loading started, a third_activity value is read from payTitle as JSON, and a
 * detail request is enqueued against the listener's context. On success the loading state ends
 * first, then four checks run in a fixed order, and each failing one reports a flow error, shows a
 * toast and stops. On network failure the loading state ends and a GoodNotFound error is reported
 * with the error code and message.
 */
package com.cyvetec.pay.member.tripartie.biz

import android.content.Context
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tracker.PayExceptionInfo
import com.cyvetec.pay.tripartie.basebiz.goodinfo.BaseGoodInfoPresent
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.param.MemberRechargeDetailGood
import com.cyvetec.pay.tripartie.param.MemberRechargeGoodDetail
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.param.PayTypeParam
import org.json.JSONObject

class VipGoodInfoPresent(listener: BaseGoodInfoPresent.OnGoodInfoChange) : BaseGoodInfoPresent(listener) {

    /**
     * Entry point for a pay-type selection; every path through the callbacks calls
     * completeLoadGoodInfo to close the loading state opened here.
     */
    override fun applyPayTypeParam(payTypeParam: PayTypeParam) {
        listener.startLoadGoodInfo("正在拉取商品信息～")

        // A payTitle of {"third_activity":"a1"} yields "a1"; valid JSON without that key yields
        // the "" default; text that is not JSON throws, is printed and also falls back to "".
        val thirdActivity: String = try {
            val payInfoObj = JSONObject(payTypeParam.payTitle)
            payInfoObj.optString("third_activity", "")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // The callback is enqueued with the listener's context cast to BaseActivity, which is null
        // when that context is not a BaseActivity.
        PayInterface.inst.getMemberGoodDetailWithId(payTypeParam.goodId, thirdActivity)
            .setCancelOnDestroy(true)
            .enqueueWith(
                object : UiCallBack<MemberRechargeGoodDetail> {
                    override fun onSuccessful(t: MemberRechargeGoodDetail) {
                        onDetailLoaded(t)
                    }

                    private fun onDetailLoaded(t: MemberRechargeGoodDetail) {
                        val mContext: Context? = listener.getContext()
                        // Called before any check so the loading state ends whichever check
                        // returns early.
                        listener.completeLoadGoodInfo()
                        val userVipInfo = KKVipManager.getUserVipInfo2(mContext)
                        // The checks are ordered: missing VIP info, banned account, charge limit,
                        // then the good's own forbidden flag; the first failure returns, so later
                        // checks and dialogAction never run.
                        if (userVipInfo == null) {
                            PayFlowManager
                                .reportFlowError(
                                    PayFlow.Error,
                                    "VipGoodInfoPresent. loadGoodInfo",
                                    "快看君出现异常了～请退出重试~",
                                    null,
                                    null
                                )
                            KKToast.makeText("快看君出现异常了～请退出重试~", 0).show()
                            return
                        }
                        if (userVipInfo.isVipBanned()) {
                            PayFlowManager
                                .reportFlowError(
                                    PayFlow.AccountError,
                                    "VipGoodInfoPresent. loadGoodInfo",
                                    "该账户会员身份已冻结，冻结期间无法进行会员充值，请联系客服处理～",
                                    null,
                                    null
                                )
                            KKToast.makeText("该账户会员身份已冻结，冻结期间无法进行会员充值，请联系客服处理～", 0).show()
                            return
                        }
                        // The same chargeLimitText from the user's VIP info is used for both the
                        // report and the toast.
                        if (!userVipInfo.canChargeVip()) {
                            PayFlowManager
                                .reportFlowError(
                                    PayFlow.AccountError,
                                    "VipGoodInfoPresent. loadGoodInfo",
                                    userVipInfo.chargeLimitText,
                                    null,
                                    null
                                )
                            KKToast.makeText(userVipInfo.chargeLimitText, 0).show()
                            return
                        }
                        // Unlike the checks above, this one reads a flag on the fetched good
                        // detail rather than on the user.
                        if (t.isVipRechargeForbidden) {
                            PayFlowManager
                                .reportFlowError(
                                    PayFlow.AccountError,
                                    "VipGoodInfoPresent. loadGoodInfo",
                                    "已超过本日最大购买金额限制",
                                    null,
                                    null
                                )
                            KKToast.makeText("已超过本日最大购买金额限制", 0).show()
                            return
                        }

                        // The coupon id is written onto the good before dialogAction receives it.
                        applyCouponId(payTypeParam, t.good)
                        dialogAction.invoke(t.good, t.payTypes)
                    }

                    // No toast is shown on this path; the failure only ends loading and goes to
                    // the flow report.
                    override fun onFailure(e: NetException) {
                        listener.completeLoadGoodInfo()
                        PayFlowManager
                            .reportFlowError(
                                PayFlow.GoodNotFound,
                                "VipGoodInfoPresent. loadGoodInfo",
                                "Good not found",
                                null,
                                null,
                                PayExceptionInfo("商品查询", "接口失败").apply {
                                    debugInfo = "/v1/vip/member_good/detail"
                                    errorCode = e.code
                                    stepDetail = e.message
                                }
                            )
                    }
                },
                listener?.getContext() as? BaseActivity
            )
    }

    /**
     * Copies payDesc into the good's couponId; a null good leaves nothing changed.
     */
    private fun applyCouponId(payTypeParam: PayTypeParam, good: MemberRechargeDetailGood?) {
        good?.couponId = payTypeParam.payDesc
    }
}
