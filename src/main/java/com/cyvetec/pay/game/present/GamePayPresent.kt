/*
 * Presents an H5 game payment layer: it loads order and wallet details for one flow id, checks
 * them, and tells the bound PayLayerViewChange what to show and which action the layer offers.
 * loadDetailOrder fetches the data and hands a successful response to refreshView, while startPay
 * passes a non-negative price on to KKBPayManager. flowId must be assigned before any of these
 * calls.
 */
package com.cyvetec.pay.game.present

import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.game.data.CommonH5PayResponse
import com.cyvetec.pay.game.data.CommonOrderInfo
import com.cyvetec.pay.game.data.CommonWalletInfo
import com.cyvetec.pay.game.sdk.BaseKKBPayViewChange
import com.cyvetec.pay.game.sdk.CodeInterceptor
import com.cyvetec.pay.game.sdk.KKBPayManager
import com.cyvetec.pay.net.PayInterface

class GamePayPresent : BasePresent() {
    /**
     * Reading it before it is assigned throws, so callers must set it first.
     */
    lateinit var flowId: String
    @BindV
    var payViewChange: PayLayerViewChange? = null
    fun startPay(payPrice: Int) {
        // Only negative prices are refused; a price of zero passes through.
        if (payPrice < 0) {
            payViewChange?.showToast("")
            return
        }
        KKBPayManager.startKKBPay(flowId, payPrice, payViewChange, mvpView.uiContext)
    }

    fun refreshView(commonH5PayResponse: CommonH5PayResponse?) {
        if (commonH5PayResponse != null) {
            // A missing order is reported first; the wallet message is shown only when the order
            // is present.
            val dataIsError = commonH5PayResponse.commonOrderInfo == null || commonH5PayResponse.commonWalletInfo == null
            if (dataIsError) {
                payViewChange?.showError(if (commonH5PayResponse.commonOrderInfo == null) "获取订单信息为空，请稍后重试～" else "获取钱包信息为空，请稍后重试～")
                return
            }
            // A response for a different flow id is not shown; the view is asked to reload
            // instead.
            if (commonH5PayResponse.flowIdNoEquals(flowId)) {
                payViewChange?.onReloadRequired()
                return
            }
            payViewChange?.showOrderInfo(commonH5PayResponse.commonOrderInfo!!)
            payViewChange?.showWalletInfo(commonH5PayResponse.commonWalletInfo!!)
            payViewChange?.showKkbEnough(commonH5PayResponse.isKkbEnough())
            // A paid order takes priority over the balance and closes the layer; otherwise enough
            // balance gives TYPE_PAY, and an unpaid order with a short balance gives TYPE_RECHARGE
            // (3).
            if (commonH5PayResponse.commonOrderInfo!!.isPaid()) {
                payViewChange?.showPayResult("您已经支付过该笔订单了，请刷新～", TYPE_CLOSE_LAYER)
            } else if (commonH5PayResponse.isKkbEnough()) {
                payViewChange?.showPayResult("", TYPE_PAY)
            } else {
                payViewChange?.showPayResult("", TYPE_RECHARGE)
            }
        }
    }

    fun loadDetailOrder() {
        // Business codes in the response go to CodeInterceptor, which may reload, toast or fail
        // the order on the same view.
        val handler2 = CodeInterceptor(payViewChange)
        PayInterface.inst.getCommonH5PayInfo(flowId).setBizCodeHandler2(handler2).enqueueWith(object : UiCallBack<CommonH5PayResponse> {
            override fun onSuccessful(commonH5PayResponse: CommonH5PayResponse) {
                refreshView(commonH5PayResponse)
            }

            override fun onFailure(e: NetException) {
                payViewChange?.showError("")
            }
        }, mvpView?.uiContext)
    }

    interface PayLayerViewChange : BaseKKBPayViewChange {
        fun showOrderInfo(orderInfo: CommonOrderInfo)
        fun showWalletInfo(walletInfo: CommonWalletInfo)
        fun showError(error: String)
        fun showPayResult(payResult: String, payType: Int)
        fun showKkbEnough(enough: Boolean)

    }

    companion object {
        const val TYPE_CLOSE_LAYER = 1
        const val TYPE_PAY = 2
        const val TYPE_RECHARGE = 3
        const val TYPE_RELOAD_ORDER = 4
    }
}
