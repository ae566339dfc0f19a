/*
 * Loads the detail of the recharge good picked for a pay flow, then either passes its good and pay
 * types on to dialogAction or stops with an account error. applyPayTypeParam shows a loading state
 * through the listener and requests the detail by goodId. The request is tied to the listener's
 * context when that context is a BaseActivity. Every callback path closes the loading state before
 * anything else.
 */
package com.cyvetec.pay.kkb.tripartie.biz

import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tracker.PayExceptionInfo
import com.cyvetec.pay.tripartie.basebiz.goodinfo.BaseGoodInfoPresent
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.param.KKbRechargeGoodDetail
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.param.PayTypeParam

class KkbGoodInfoPresent(listener: BaseGoodInfoPresent.OnGoodInfoChange): BaseGoodInfoPresent(listener) {

    override fun applyPayTypeParam(payTypeParam: PayTypeParam) {
        listener.startLoadGoodInfo("正在拉取商品信息～")
        // The safe cast passes null when the listener's context is not a BaseActivity.
        PayInterface.inst.getKkbGoodDetailWithId(payTypeParam.goodId).setCancelOnDestroy(true).enqueueWith(object: UiCallBack<KKbRechargeGoodDetail> {
            override fun onSuccessful(response: KKbRechargeGoodDetail) {
                handleGoodDetail(response)
            }

            private fun handleGoodDetail(response: KKbRechargeGoodDetail) {
                listener.completeLoadGoodInfo()
                // The limit check runs before the frozen check, so a forbidden account reports
                // only the limit error. Both early returns skip dialogAction, so the flow does not
                // go on to payment.
                if (response.isForbid) {
                    KKToast.factory.makeText("您的账户已达充值上限～", 0).show()
                    PayFlowManager.reportFlowError(PayFlow.AccountError, "KkbGoodInfoPresent. loadGoodInfo", "账户已达充值上限", null, null)
                    return
                }
                // isWalletFrozen is nullable, and comparing it with true treats null as not
                // frozen.
                if (response.isWalletFrozen == true) {
                    PayFlowManager.reportFlowError(PayFlow.AccountError, "KkbGoodInfoPresent. loadGoodInfo", "账户已被冻结", null, null)
                    KKToast.factory.makeText("您的账户已被冻结～", 0).show()
                    return
                }
                dialogAction(response.good, response.payTypes)
            }

            override fun onFailure(exception: NetException) {
                listener.completeLoadGoodInfo()
                // The failure is reported as GoodNotFound, carrying the NetException code and
                // message plus the endpoint path in debugInfo.
                val payExceptionInfo = PayExceptionInfo("商品查询", "接口失败").apply {
                    debugInfo = "/v1/pay/recharge_good/detail"
                    errorCode = exception.code
                    stepDetail = exception.message
                }
                PayFlowManager.reportFlowError(PayFlow.GoodNotFound, "KkbGoodInfoPresent. loadGoodInfo", "Good not found", null, null, exceptionInfo = payExceptionInfo)
            }
        }, listener.getContext() as? BaseActivity)
    }
}
