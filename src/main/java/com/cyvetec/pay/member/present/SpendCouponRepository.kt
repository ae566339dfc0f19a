/*
 * Fetches spend-coupon info for a coupon id and forwards either the response or the NetException
 * to the given IDataResult. The request is enqueued on the UI context derived from the caller's
 * context.
 */
package com.cyvetec.pay.member.present

import android.content.Context
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.model.SpendCouponResponse
import com.cyvetec.pay.net.PayInterface

class SpendCouponRepository : ISpendCouponRepository {

    override fun requestSpendCoupon(
        context: Context?,
        couponId: Long?,
        dataResult: IDataResult<SpendCouponResponse>) {
        // couponId is passed through even when null, and setCancelOnDestroy(true) is set before
        // enqueueing.
        PayInterface.inst
            .getSpendCouponInfo(couponId)
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<SpendCouponResponse> {
                override fun onSuccessful(response: SpendCouponResponse) {
                    dataResult.onDataSucceed(response)
                }

                override fun onFailure(e: NetException) {
                    dataResult.onDataFailed(e)
                }
            }, NetUtil.getUiContext(context))
    }
}
