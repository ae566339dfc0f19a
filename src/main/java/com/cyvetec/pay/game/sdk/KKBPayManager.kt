/*
 * Starts an H5 payment for an order and reports the outcome to an optional view callback. The
 * input is checked first, a loading indicator surrounds the enqueued request, and a
 * CodeInterceptor is attached as the business-code handler. A reply counts as a success only when
 * it carries order info that reports paid.
 */
package com.cyvetec.pay.game.sdk

import android.app.Activity
import android.text.TextUtils

import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.game.data.CommonH5PayResponse
import com.cyvetec.pay.net.PayInterface

object KKBPayManager {

    /**
     * 启动 KKB 支付
     *
     * @param orderId 订单ID
     * @param price 支付价格
     * @param change view 层回调
     * @param uiContext context
     *
     */
    fun startKKBPay(
        orderId: String?,
        price: Int,
        change: BaseKKBPayViewChange?,
        uiContext: UIContext<*>
    ) {

        // Zero passes this check; only a negative price stops here, before any loading is shown.
        if (price < 0) {
            change?.showToast("价格错误")
            return
        }

        // A null order id and an empty one are both rejected by TextUtils.isEmpty.
        if (TextUtils.isEmpty(orderId)) {
            change?.showToast("订单号错误")
            return
        }

        val interceptor = CodeInterceptor(change)

        change?.showLoading()

        // The callback is bound to uiContext. Both branches hide the loading indicator first, so
        // it is not left showing after a reply.
        PayInterface.inst.startH5Pay(orderId, price).setBizCodeHandler2(interceptor).enqueueWith(object : UiCallBack<CommonH5PayResponse> {
            override fun onSuccessful(response: CommonH5PayResponse) {
                change?.hideLoading()

                if (response.commonOrderInfo == null) {
                    change?.showToast("返回订单信息异常～，请重试～")
                    change?.onPayError(response)
                    return
                }
                val commonOrderInfo = response.commonOrderInfo
                // The request itself succeeded, but order info whose isPaid is false is still
                // reported as a payment error.
                if (commonOrderInfo != null && !commonOrderInfo.isPaid()) {
                    change?.showToast("付款未成功，请重试～")
                    change?.onPayError(response)
                    return
                }
                change?.onPaySuccess(response)
            }

            override fun onFailure(e: NetException) {
                change?.hideLoading()
                change?.showToast(e.message)
                // On a failure there is no response, so onPayError gets null and the exception.
                change?.onPayError(null, e)
            }

        }, uiContext)
    }
}
